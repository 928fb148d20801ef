// Stand-in for the videocache library: a caching HTTP proxy on 127.0.0.1 (served by NanoHTTPD).
// GET /<encoded url> streams the origin to the caller while keeping a copy in <cacheDir>/video-cache;
// once a copy is whole, later requests are served from it.
package com.danikula.videocache;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import fi.iki.elonen.NanoHTTPD;

public class HttpProxyCacheServer {

    private static final String TAG = "HttpProxyCacheServer";
    private static final String MIME_AUDIO = "audio/mpeg";

    private final File mCacheDir;
    private final NanoHTTPD mServer;

    public HttpProxyCacheServer(Context context) {
        mCacheDir = new File(context.getCacheDir(), "video-cache");
        mCacheDir.mkdirs();
        // Any Range header is ignored and the whole body comes back with status OK, unlike the
        // videocache library, which answers range requests with partial content.
        mServer = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                // NanoHTTPD hands over the path already percent-decoded.
                return serveUrl(session.getUri().substring(1));
            }
        };
        try {
            mServer.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
        } catch (IOException e) {
            throw new IllegalStateException("Cache proxy did not start", e);
        }
    }

    public String getProxyUrl(String url) {
        try {
            return "http://127.0.0.1:" + mServer.getListeningPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public boolean isCached(String url) {
        return cacheFile(url).exists();
    }

    public void shutdown() {
        mServer.stop();
    }

    private NanoHTTPD.Response serveUrl(String url) {
        try {
            File cached = cacheFile(url);
            if (cached.exists()) {
                // The MIME type here is always audio/mpeg, while the library passes on the
                // origin's content type.
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, MIME_AUDIO,
                        new FileInputStream(cached), cached.length());
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            long length = connection.getContentLengthLong();
            InputStream body = new CachingInputStream(connection.getInputStream(), cached, length);
            return length >= 0
                    ? NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, MIME_AUDIO, body, length)
                    : NanoHTTPD.newChunkedResponse(NanoHTTPD.Response.Status.OK, MIME_AUDIO, body);
        } catch (IOException e) {
            Log.w(TAG, "Failed to proxy " + url, e);
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR,
                    NanoHTTPD.MIME_PLAINTEXT, String.valueOf(e));
        }
    }

    private File cacheFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            // The name is the MD5 hex alone, whereas the library's default name generator also
            // appends the URL's file extension.
            return new File(mCacheDir, String.format("%032x", new BigInteger(1, digest)));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes what the caller reads into <file>.download and renames it to the file once the origin's
     * end (or its announced length, -1 if none) is reached; a copy left partial is deleted.
     */
    private static class CachingInputStream extends FilterInputStream {

        private final File mFile;
        private final File mPartFile;
        private final OutputStream mOut;
        private final long mLength;
        private long mWritten;
        private boolean mComplete;

        CachingInputStream(InputStream in, File file, long length) throws IOException {
            super(in);
            mFile = file;
            mLength = length;
            mPartFile = new File(file.getPath() + ".download");
            mOut = new FileOutputStream(mPartFile);
        }

        @Override
        public int read() throws IOException {
            byte[] one = new byte[1];
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xFF;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            int read = super.read(buffer, offset, count);
            if (read > 0) {
                mOut.write(buffer, offset, read);
                mWritten += read;
            }
            if (!mComplete && (mLength < 0 ? read < 0 : mWritten == mLength)) {
                mComplete = true;
                mOut.close();
                mPartFile.renameTo(mFile);
            }
            return read;
        }

        @Override
        public void close() throws IOException {
            super.close();
            if (!mComplete) {
                mOut.close();
                mPartFile.delete();
            }
        }
    }
}
