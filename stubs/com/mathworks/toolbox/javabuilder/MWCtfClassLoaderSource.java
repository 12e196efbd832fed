/* Stand-in for the MATLAB Runtime's Java API (javabuilder.jar), which no registry serves. */
package com.mathworks.toolbox.javabuilder;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the CTF archive that lies beside a class, through that class's class loader.
 */
public class MWCtfClassLoaderSource extends MWCtfSource
{
    private final Class<?> fAnchorClass;

    public MWCtfClassLoaderSource(Class<?> anchorClass)
    {
        fAnchorClass = anchorClass;
    }

    @Override
    public InputStream open(String componentName) throws IOException
    {
        InputStream in = fAnchorClass.getResourceAsStream(componentName + ".ctf");
        if (in == null) {
            throw new FileNotFoundException(componentName + ".ctf beside " + fAnchorClass.getName());
        }
        return in;
    }
}
