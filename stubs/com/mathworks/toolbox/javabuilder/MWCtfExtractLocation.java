/* Stand-in for the MATLAB Runtime's Java API (javabuilder.jar), which no registry serves. */
package com.mathworks.toolbox.javabuilder;

import java.io.File;

/**
 * The folder a CTF archive is extracted into.
 */
@SuppressWarnings("serial")
public class MWCtfExtractLocation extends File
{
    public static final MWCtfExtractLocation EXTRACT_TO_CACHE =
        new MWCtfExtractLocation(System.getProperty("java.io.tmpdir") + File.separator + "mcrCache");

    public MWCtfExtractLocation(String path)
    {
        super(path);
    }
}
