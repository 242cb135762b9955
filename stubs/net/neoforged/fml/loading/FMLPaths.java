// Stand-in for FML: the game folder's paths, set by the host.
package net.neoforged.fml.loading;

import java.nio.file.Path;

public enum FMLPaths {
    CONFIGDIR;

    private static Path gameDir = Path.of("");

    public static void loadAbsolutePaths(Path rootPath) {
        gameDir = rootPath.toAbsolutePath();
    }

    public Path get() {
        return gameDir.resolve("config");
    }
}
