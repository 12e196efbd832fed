package lanvatro;

import com.mathworks.toolbox.javabuilder.pooling.Poolable;

import java.rmi.RemoteException;

/**
 * The RegionGrowRemote class provides a Java RMI interface to the ePAD_regiongrow function.
 * Use this class to invoke the ePAD_regiongrow function using Java RMI.
 */

public interface RegionGrowRemote extends Poolable
{
    /**
     * Provides an interface allowing a user to call the <code>ePAD_regiongrow</code> M-function,
     * returning an array.
     *
     * <p>M-Documentation: 
     * <br>
     * <br>
     * <pre style="margin-left: 0.25in">ePAD_regiongrow(image_stack,row,col,threshold)
     *
     * <pre>   implements region growing segmentation used in ePAD project
     * <pre> 
     * <pre>   [bw,origin] = ePAD_regiongrow(image_stack,2000,67,0) </pre>
     * <br>
     *
     * @param nargout Number of outputs to return.
     * @param rhs The inputs to the <code>ePAD_regiongrow</code> M-function.
     * @return Array of length nargout containing the function outputs. Outputs
     * are returned as sub-classes of the <code>MWArrayInterface</code> based on
     * their MATLAB type.
     * @throws RemoteException An error has occurred during the function call or
     *         in communication with the server.
     */
    public  Object[] ePAD_regiongrow(int nargout, Object... rhs)  throws RemoteException;

    /**
     * Calls dispose to dispose of the MWMCR. No further calls are
     * possible after dispose has been called. It is required that <code>dispose</code> be
     * called when the RegionGrowRemote instance is no longer required.
     * @throws RemoteException if dispose cannot be called.
     */
    public void dispose() throws RemoteException; 
}
