/* Stand-in for the MATLAB Runtime's Java API (javabuilder.jar), which no registry serves. */
package com.mathworks.toolbox.javabuilder;

import java.io.IOException;
import java.io.InputStream;

/**
 * Where a component's CTF archive, <code>&lt;component&gt;.ctf</code>, is read from.
 */
public abstract class MWCtfSource
{
    public abstract InputStream open(String componentName) throws IOException;
}
