/* Stand-in for the MATLAB Runtime's Java API (javabuilder.jar), which no registry serves. */
package com.mathworks.toolbox.javabuilder;

public interface Disposable
{
    void dispose();
}
