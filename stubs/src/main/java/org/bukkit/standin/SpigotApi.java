// Stand-in for SpigotMC's resource API: requests to its host are answered in-process with
// {"current_version":"V"}, V read from spigot-resources.properties in the server folder (resource id = version);
// an unknown id gets "not found". Every other https request fails: nothing leaves the machine.
package org.bukkit.standin;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

import org.bukkit.Bukkit;

public final class SpigotApi extends HttpURLConnection {
    private static boolean installed;

    private SpigotApi(URL url) {
        super(url);
    }

    public static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (!url.getHost().equals("api.spigotmc.org")) {
                    throw new IOException("No network on the stand-in server: " + url.getHost());
                }
                return new SpigotApi(url);
            }
        });
    }

    private String version() throws IOException {
        String query = url.getQuery() == null ? "" : url.getQuery();
        // Only the id query parameter is read, and the path and action are ignored, so any request
        // to this host is answered as a resource lookup.
        String id = query.replaceAll(".*(^|&)id=([^&]*).*", "$2");
        Properties versions = new Properties();
        File file = new File(Bukkit.getServer().getFolder(), "spigot-resources.properties");
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                versions.load(in);
            }
        }
        return versions.getProperty(id);
    }

    @Override
    public int getResponseCode() throws IOException {
        return version() == null ? HTTP_NOT_FOUND : HTTP_OK;
    }

    @Override
    public InputStream getInputStream() throws IOException {
        String version = version();
        if (version == null) {
            throw new FileNotFoundException(url.toString());
        }
        // Only current_version is returned, while the real resource lookup also gives fields such
        // as the resource title.
        return new ByteArrayInputStream(("{\"current_version\":\"" + version + "\"}").getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void connect() {
        connected = true;
    }

    @Override
    public void disconnect() {
    }

    @Override
    public boolean usingProxy() {
        return false;
    }
}
