// Stand-in for the outside workgroup framework: only the members this library calls.
package com.dratetro.workgroup.remoting;

import java.io.File;
import java.io.IOException;

/** Locates the workgroup state folder (setting workgroup.stateDir) and its configuration files. */
public class JiniConfigUtility {
    public static File getStateDir() {
        return new File(System.getProperty("workgroup.stateDir", "state"));
    }

    public static File getJiniConfigFile(String name) throws IOException {
        return new File(getStateDir(), name).getCanonicalFile();
    }
}
