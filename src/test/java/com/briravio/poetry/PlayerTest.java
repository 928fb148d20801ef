/*
 * Drives audio playback end to end. Each test opens a poet's poem list, taps a play button, and
 * starts the player screen and the playback service. It then steps Robolectric's clock to move the
 * shadow media player through preparing, playing, completion and errors. Playback state, current
 * item and progress are read from the PlaylistManager singleton. The player screen, playlist
 * dialog and home panel are checked for what they show. Every track uses one MediaInfo of 90 s
 * with a 500 ms preparation delay, so the timings in the tests are counted from these two numbers.
 */
package com.briravio.poetry;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.briravio.poetry.db.PoetryDataSource;
import com.briravio.poetry.home.HomeActivity;
import com.briravio.poetry.model.Poem;
import com.briravio.poetry.player.activity.AudioPlayerActivity;
import com.briravio.poetry.player.fragment.PlayListFragment;
import com.briravio.poetry.player.manager.PlaylistManager;
import com.briravio.poetry.player.service.MediaService;
import com.briravio.poetry.poet.PoetActivity;
import com.briravio.poetry.rus.R;
import com.devbrackets.android.playlistcore.service.PlaylistServiceCore.PlaybackState;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PlayerTest extends AppTest {

    /**
     * Preparation delay for every registered track. Tests idle this long to move from preparing to
     * playing.
     */
    private static final int PREPARE_MS = 500;

    /**
     * A duration of 90000 ms (shown as 1:30) plus the prepare delay. JUnit builds a new test
     * instance per test, so an error scheduled on this field in one test doesn't reach the others.
     */
    private final ShadowMediaPlayer.MediaInfo mMedia = new ShadowMediaPlayer.MediaInfo(90000, PREPARE_MS);

    @Test
    public void poetPlayButtonOpensPlayerThatPlaysPausesSeeksAndCloses() throws Exception {
        AudioPlayerActivity player = openPlayerFromPoet(1);
        // Until preparation ends, the player shows only the progress wheel and hides the
        // play/pause button and seek bar.
        assertEquals(View.VISIBLE, player.findViewById(R.id.progress_wheel).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.audio_player_play_pause).getVisibility());
        assertEquals(View.GONE, player.findViewById(R.id.audio_player_seek).getVisibility());

        idleFor(PREPARE_MS);
        assertEquals(PlaybackState.PLAYING, state());
        assertEquals(View.GONE, player.findViewById(R.id.progress_wheel).getVisibility());
        assertEquals("Утёс", text(player.findViewById(R.id.audio_header_text)));
        assertEquals(PoetryDataSource.getInstance().getPoem(5).getText(), text(player.findViewById(R.id.audio_text)));
        assertEquals("1:30", text(player.findViewById(R.id.audio_player_duration)));
        // Утёс is the last of the two audio poems, so previous is shown and next is hidden.
        assertEquals(View.VISIBLE, player.findViewById(R.id.audio_player_previous).getVisibility());
        assertEquals(View.INVISIBLE, player.findViewById(R.id.audio_player_next).getVisibility());
        // 3500 ms of playback puts the position at 3 s, shown as 0:03.
        idleFor(3500);
        assertEquals("0:03", text(player.findViewById(R.id.audio_player_position)));

        ImageView playPause = player.findViewById(R.id.audio_player_play_pause);
        click(playPause);
        assertEquals(PlaybackState.PAUSED, state());
        assertEquals(R.drawable.ic_play_arrow_white, shadowOf(playPause.getDrawable()).getCreatedFromResId());
        // While paused, the clock runs another 3 s but the position label must stay at 0:03.
        idleFor(3000);
        assertEquals("0:03", text(player.findViewById(R.id.audio_player_position)));
        click(playPause);
        assertEquals(PlaybackState.PLAYING, state());
        assertEquals(R.drawable.ic_pause_white, shadowOf(playPause.getDrawable()).getCreatedFromResId());

        SeekBar seekBar = player.findViewById(R.id.audio_player_seek);
        SeekBar.OnSeekBarChangeListener seek = shadowOf(seekBar).getOnSeekBarChangeListener();
        // Calls the seek bar's listener by hand, as a drag would. Moving to 60000 updates the
        // label to 1:00 at once. Releasing seeks the player, which must still be playing at 60000
        // ms once pending work has run.
        seek.onStartTrackingTouch(seekBar);
        seek.onProgressChanged(seekBar, 60000, true);
        assertEquals("1:00", text(player.findViewById(R.id.audio_player_position)));
        seek.onStopTrackingTouch(seekBar);
        idleFor(0);
        assertEquals(PlaybackState.PLAYING, state());
        assertEquals(60000, PlaylistManager.getInstance().getCurrentProgress().getPosition());
        assertEquals(60000, seekBar.getProgress());

        // The close button finishes the player screen.
        click(player.findViewById(R.id.closeBtn));
        assertTrue(player.isFinishing());
    }

    @Test
    public void playlistDialogHighlightsCurrentPoemAndPlaysTappedOne() throws Exception {
        AudioPlayerActivity player = openPlayerFromPoet(1);
        idleFor(PREPARE_MS);
        // The playlist opens as a dialog fragment found by its tag.
        click(player.findViewById(R.id.playListBtn));
        View dialog = ((PlayListFragment) player.getSupportFragmentManager()
                .findFragmentByTag("PlayListFragment")).getView();
        assertEquals("Михаил Лермонтов", text(dialog.findViewById(R.id.playListName)));
        RecyclerView list = dialog.findViewById(R.id.playList);
        // Poet 2 has two audio poems, so the list holds two rows: Парус first, then the playing
        // Утёс.
        waitFor(() -> list.getChildCount() == 2);
        View first = list.getChildAt(0);
        View current = list.getChildAt(1);
        assertEquals("Михаил Лермонтов", text(current.findViewById(R.id.poet_name)));
        assertEquals("Парус", text(first.findViewById(R.id.poem_name)));
        assertEquals("Утёс", text(current.findViewById(R.id.poem_name)));
        // The current row gets the light grey background and an animated status icon. The other
        // row keeps colour 0 and a still icon.
        assertEquals(ContextCompat.getColor(app, R.color.light_grey), ((ColorDrawable) current.getBackground()).getColor());
        assertEquals(0, ((ColorDrawable) first.getBackground()).getColor());
        assertTrue(((ImageView) current.findViewById(R.id.status_icon)).getDrawable() instanceof AnimationDrawable);
        assertFalse(((ImageView) first.findViewById(R.id.status_icon)).getDrawable() instanceof AnimationDrawable);

        // Tapping the other row makes poem 4 current. It must prepare again for 500 ms before it
        // plays and the header changes.
        first.performClick();
        assertEquals(4, PlaylistManager.getInstance().getCurrentItem().getId());
        assertEquals(PlaybackState.PREPARING, state());
        idleFor(PREPARE_MS);
        assertEquals(PlaybackState.PLAYING, state());
        assertEquals("Парус", text(player.findViewById(R.id.audio_header_text)));
    }

    @Test
    public void currentItemPanelPausesAndOpensPlayerAtCurrentPoem() throws Exception {
        // Playback started here keeps running after the home screen opens, so the home panel shows
        // the current poet and poem.
        openPlayerFromPoet(1);
        idleFor(PREPARE_MS);
        HomeActivity home = start(HomeActivity.class, null);
        View panel = home.findViewById(R.id.panel_current_item);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals("Михаил Лермонтов", text(panel.findViewById(R.id.poet_name)));
        assertEquals("Утёс", text(panel.findViewById(R.id.poem_name)));

        ImageView play = panel.findViewById(R.id.play_btn);
        // The panel's button pauses playback and swaps its icon to the play arrow.
        click(play);
        assertEquals(PlaybackState.PAUSED, state());
        assertEquals(R.drawable.playlistcore_ic_play_arrow_black, shadowOf(play.getDrawable()).getCreatedFromResId());

        click(panel);
        Intent intent = nextStarted(AudioPlayerActivity.class);
        // The panel reopens the player at index 1 of playlist 2, the poet whose list started
        // playback.
        assertEquals(1, intent.getIntExtra(AudioPlayerActivity.EXTRA_INDEX, -1));
        assertEquals(2L, intent.getLongExtra(AudioPlayerActivity.EXTRA_PLAYLIST_ID, -1));
        AudioPlayerActivity player = start(AudioPlayerActivity.class, intent);
        assertEquals("Утёс", text(player.findViewById(R.id.audio_header_text)));
        // Opening the player on the item already loaded must not start the service again, and
        // playback stays paused.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(PlaybackState.PAUSED, state());
    }

    @Test
    public void panelShownWithoutCurrentPoemOpensNothing() {
        View panel = start(HomeActivity.class, null).findViewById(R.id.panel_current_item);
        // Forces a paused state while no item is loaded. That makes the panel visible, but tapping
        // it must start nothing.
        PlaylistManager.getInstance().onPlaybackStateChanged(PlaybackState.PAUSED);
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(panel);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void nextPreviousStopAtPlaylistEndsAndCompletionAdvancesThenCloses() throws Exception {
        // Starts from row 0 (Парус), the first of the two audio poems, so previous is hidden and
        // disabled while next is enabled.
        AudioPlayerActivity player = openPlayerFromPoet(0);
        idleFor(PREPARE_MS);
        View previous = player.findViewById(R.id.audio_player_previous);
        View next = player.findViewById(R.id.audio_player_next);
        assertEquals(View.INVISIBLE, previous.getVisibility());
        assertFalse(previous.isEnabled());
        assertTrue(next.isEnabled());
        // Next moves to Утёс, the last poem, which disables next and shows previous. Previous then
        // returns to Парус.
        click(next);
        idleFor(PREPARE_MS);
        assertEquals("Утёс", text(player.findViewById(R.id.audio_header_text)));
        assertEquals(View.VISIBLE, previous.getVisibility());
        assertFalse(next.isEnabled());
        click(previous);
        idleFor(PREPARE_MS);
        assertEquals("Парус", text(player.findViewById(R.id.audio_header_text)));

        // Running the 90 s track to its end advances to position 1 while the screen stays open. A
        // further prepare plus 90 s ends the last track, which stops playback and finishes the
        // player.
        idleFor(90000);
        assertEquals(1, PlaylistManager.getInstance().getCurrentPosition());
        assertFalse(player.isFinishing());
        idleFor(PREPARE_MS + 90000);
        assertEquals(PlaybackState.STOPPED, state());
        assertTrue(player.isFinishing());
    }

    @Test
    public void playbackErrorShowsDialogWhoseOkStopsAndClosesPlayer() throws Exception {
        // The error fires 1 s into playback, so the test idles for the prepare delay plus 1000 ms
        // to reach it.
        mMedia.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        AudioPlayerActivity player = openPlayerFromPoet(1);
        idleFor(PREPARE_MS + 1000);
        assertEquals(PlaybackState.ERROR, state());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(player.isFinishing());
        // The error dialog alone does not close the player; its OK button must stop playback and
        // finish the screen. idleFor(0) runs any pending work before those checks.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals(PlaybackState.STOPPED, state());
        assertTrue(player.isFinishing());
    }

    @Test
    public void starTogglesFavouriteAndShareSendsCurrentPoem() throws Exception {
        AudioPlayerActivity player = openPlayerFromPoet(1);
        idleFor(PREPARE_MS);
        View star = player.findViewById(R.id.starBtn);
        // Each star tap flips poem 5's favourite state and shows the matching toast.
        star.performClick();
        assertTrue(PoetryDataSource.getInstance().isPoemInFavorites(5));
        assertEquals("Добавлено в избранное", ShadowToast.getTextOfLatestToast());
        star.performClick();
        assertFalse(PoetryDataSource.getInstance().isPoemInFavorites(5));
        assertEquals("Удалено из избранного", ShadowToast.getTextOfLatestToast());

        click(player.findViewById(R.id.shareAudioBtn));
        // Sharing goes through a chooser whose wrapped intent carries the text. The text holds the
        // poet, the poem name in guillemets, an audio link ending in the poem's path, and the app
        // listing link.
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Михаил Лермонтов — «Утёс»\nСлушать: http://poetry-audio.example/audio/lermontov/2.mp3\n"
                + "Приложение: https://play.google.com/store/apps/details?id=com.briravio.poetry.rus",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Registers media info for each audio poem of poet 2, because Robolectric's media player only
     * knows registered data sources. It then opens that poet's list, taps play on the given row
     * and checks that the player receives the row as its index.
     */
    private AudioPlayerActivity openPlayerFromPoet(int row) throws Exception {
        for (Poem poem : PoetryDataSource.getInstance().getPoems(2)) {
            if (poem.hasAudio()) {
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(poem.getMediaUrl()), mMedia);
            }
        }
        Intent intent = new Intent(app, PoetActivity.class)
                .putExtra("extra_poet", Parcels.wrap(PoetryDataSource.getInstance().getPoet(2)));
        RecyclerView poems = start(PoetActivity.class, intent).findViewById(R.id.poem_list);
        // The list fills after start, and poet 2 has three poems.
        waitFor(() -> poems.getChildCount() == 3);
        poems.getChildAt(row).findViewById(R.id.play_btn).performClick();
        Intent playerIntent = nextStarted(AudioPlayerActivity.class);
        assertEquals(row, playerIntent.getIntExtra(AudioPlayerActivity.EXTRA_INDEX, -1));
        AudioPlayerActivity player = start(AudioPlayerActivity.class, playerIntent);
        // Robolectric records started services but does not run them. So the test builds
        // MediaService from the recorded intent and delivers one start command with start id 1.
        Robolectric.buildService(MediaService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        return player;
    }

    private static PlaybackState state() {
        return PlaylistManager.getInstance().getCurrentPlaybackState();
    }

    private static String text(TextView view) {
        return view.getText().toString();
    }
}
