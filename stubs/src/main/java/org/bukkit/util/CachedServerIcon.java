// Stand-in for the Bukkit API's CachedServerIcon: a 64x64 PNG read from a file.
package org.bukkit.util;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class CachedServerIcon {
    private final File file;

    public CachedServerIcon(File file) throws Exception {
        BufferedImage image = ImageIO.read(file);
        if (image == null || image.getWidth() != 64 || image.getHeight() != 64) {
            throw new IllegalArgumentException("Server icon must be a 64x64 PNG: " + file);
        }
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
