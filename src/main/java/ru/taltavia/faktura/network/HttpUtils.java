/*
 * Gathers stateless helpers for both sides of an HTTP exchange: choosing the answer's charset from
 * its Content-Type, draining a response stream into text, building the header of a multipart file
 * part, and adding a query parameter to a URL. The charset that getCharset returns fits the second
 * parameter of convertStreamToString. Both methods fall back to Constants.UTF_8.
 */
package ru.taltavia.faktura.network;

import android.net.Uri;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Small HTTP helpers: charset of an answer, stream reading, multipart file header, URL parameters.
 */
public final class HttpUtils {

    /** Boundary of multipart bodies; the request writes the same one. */
    public static final String BOUNDARY = "******";
    /**
     * Multipart headers end every line with CR LF, and one empty CRLF line separates a part's
     * header from its bytes.
     */
    private static final String CRLF = "\r\n";

    private HttpUtils() {
    }

    /**
     * @return the charset named in the Content-Type header of the answer, or UTF-8
     */
    public static Charset getCharset(HttpURLConnection connection) {
        String contentType = connection == null ? null : connection.getContentType();
        if (contentType != null) {
            // Content-Type parameters are split on ';', so for text/html; charset="windows-1251"
            // the second part trims to charset="windows-1251". The quotes are then stripped and
            // Charset.forName receives windows-1251.
            for (String part : contentType.split(";")) {
                String p = part.trim();
                // The key is matched in ROOT lower case, so CHARSET= and Charset= match as well.
                if (p.toLowerCase(Locale.ROOT).startsWith("charset=")) {
                    String name = p.substring("charset=".length()).replace("\"", "").trim();
                    // forName throws an unchecked exception for an illegal or unsupported name.
                    // The loop then goes on to later parts, and if none works it returns UTF-8.
                    try {
                        return Charset.forName(name);
                    } catch (RuntimeException ignored) {
                        // unknown charset: fall back to UTF-8
                    }
                }
            }
        }
        return Constants.UTF_8;
    }

    /**
     * Reads the whole stream into a string and closes it.
     */
    public static String convertStreamToString(InputStream is, Charset charset) throws IOException {
        if (is == null) return "";
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // Reads in 4 KB chunks until read returns -1. The bytes are decoded only once at the
            // end, so a multi-byte character that spans two chunks still decodes correctly.
            while ((count = is.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return new String(out.toByteArray(), charset == null ? Constants.UTF_8 : charset);
        } finally {
            // The stream is closed even when reading fails. A failure on close is swallowed, so it
            // cannot replace the string or the read's own exception.
            try {
                is.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * The part header that goes before the file bytes in a multipart body.
     */
    public static String getFilePartHeader(String fileName) {
        // Double quotes are removed so the name cannot end the quoted filename value early. A null
        // name becomes "file".
        String name = fileName == null ? "file" : fileName.replace("\"", "");
        // Starts with the boundary line prefixed by two dashes and ends with the blank line, so
        // the file bytes can follow directly. The closing boundary is not part of this string.
        return "--" + BOUNDARY + CRLF
                + "Content-Disposition: form-data; name=\"file\"; filename=\"" + name + "\"" + CRLF
                + "Content-Type: application/octet-stream" + CRLF
                + CRLF;
    }

    /**
     * Adds a query parameter to the URL.
     *
     * @return the new URL, or null if the URL is empty
     */
    public static String appendParameter(String url, String name, String value) {
        // A null or empty URL gives null. An empty parameter name leaves the URL unchanged.
        if (TextUtils.isEmpty(url)) return null;
        if (TextUtils.isEmpty(name)) return url;
        return Uri.parse(url).buildUpon()
                .appendQueryParameter(name, value == null ? "" : value)
                .build()
                .toString();
    }
}
