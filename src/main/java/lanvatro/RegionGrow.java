package lanvatro;

import com.mathworks.toolbox.javabuilder.Disposable;
import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfDirectorySource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWComponentInstance;
import com.mathworks.toolbox.javabuilder.internal.MWFunctionSignature;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The RegionGrow class provides a Java interface to the Library functions
 * from the library <code>lanvatro</code>.
 * <br>
 * The interface is implemented as a thin wrapper around the internal
 * <code>MWMCR</code> class.
 */
@SuppressWarnings("serial")
public class RegionGrow extends MWComponentInstance<RegionGrow>
{
    /**
     * Tracks all instances of this class to ensure their dispose method is
     * called on shutdown.
     */
    private static final Set<Disposable> sInstances = new HashSet<Disposable>();
    
    /**
     * Maintains information used in calling the <code>ePAD_regiongrow</code> function.
     */
    private static final MWFunctionSignature sEPAD_regiongrowSignature =
        new MWFunctionSignature(/* max outputs = */ 1,
                                /* has varargout = */ false,
                                /* function name = */ "ePAD_regiongrow",   
                                /* max inputs = */ 3,
                                /* has varargin = */ false);

    /**
     * Internal constructor called from the public constructors.
     *
     * @param mcr the MCR instance backing this component.
     * @throws MWException An error has occurred during the function call.
     */
    private RegionGrow(final MWMCR mcr) throws MWException
    {
        // The base constructor runs before registration, so an instance is added to the shutdown
        // set only if it was built without an exception.
        super(mcr);
        // Add this to the list of autoShutdown objects, if we haven't already
        // been added. 
        synchronized(RegionGrow.class) {
            // The set is static and shared by every thread, so all access goes through the
            // RegionGrow.class lock. Adding an instance that is already present leaves the set
            // unchanged.
            sInstances.add(this);
        }
    }

    /**
     * Constructs a new instance of the <code>RegionGrow</code> class.
     *
     * @throws MWException An error has occurred during the function call.
     */
    public RegionGrow() throws MWException
    {
        // Uses the factory defaults: the CTF archive is extracted to the cache and read through
        // this package's class loader.
        this(LanvatroMCRFactory.newInstance());
    }
    
    private static MWComponentOptions getPathToComponentOptions(String path)
    {
        // The same path serves as both the extraction location and the directory the CTF archive
        // is read from.
        return new MWComponentOptions(new MWCtfExtractLocation(path),
                                      new MWCtfDirectorySource(path));
    }
    
    /**
     * Constructs a new instance of the <code>RegionGrow</code> class. Use this
     * constructor to specify the location where the CTF archive should be extracted.
     *
     * @param pathToCTF The file system path where the CTF archive should be extracted.
     *
     * @throws MWException An error has occurred during the function call.
     */
    public RegionGrow(String pathToCTF) throws MWException
    {
        this(LanvatroMCRFactory.newInstance(getPathToComponentOptions(pathToCTF)));
    }
    
    /**
     * Constructs a new instance of the <code>RegionGrow</code> class. Use this
     * constructor to specify the options passed to the <code>MWCtfExtractLocation</code> constructor.
     *
     * @param options Options specifying the location where the CTF archive should be extracted;
     *                'EXTRACT_TO_CACHE' is the default.
     *
     * @throws MWException An error has occurred during the function call.
     */
    public RegionGrow(MWComponentOptions options) throws MWException
    {
        this(LanvatroMCRFactory.newInstance(options));
    }
    
    @Override
    public void dispose()
    {
      // The removal sits in a finally block, so the instance leaves the shutdown set even when the
      // base dispose throws.
      try {
        super.dispose();
      } finally {
        // This is the same lock the constructor and disposeAllInstances take, so removal never
        // interleaves with a registration or a dispose-all running on another thread.
        synchronized(RegionGrow.class) {
          sInstances.remove(this);
        }
      }
    }

    /**
     * Runs the <code>ePAD_regiongrow</code> M-function as a main program with the given arguments.
     * 
     * @param arguments - command-line style arguments.
     */
    public static void main(String[] arguments)
    {
        // Every Throwable is printed rather than rethrown, so main returns normally even if the
        // runtime fails to start or the function fails.
        try {
            MWMCR mcr = LanvatroMCRFactory.newInstance();
            mcr.runMain( sEPAD_regiongrowSignature, arguments);
            mcr.dispose();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

      /**
       * Do not call this method while any component in this package is being
       * used. All future commands will fail.
       */
    public static void disposeAllInstances()
    {
        // The lock is held for the whole loop and the clear, so other threads cannot register or
        // remove instances until every tracked instance has been disposed and the set is empty.
        // Each dispose removes its instance from the set, so the loop walks a copy of it.
        synchronized(RegionGrow.class) {
            for (Disposable object : sInstances.toArray(new Disposable[0]))
            {
                object.dispose();
            }
            sInstances.clear();
        }
    }
    
    /**
     * Provides the standard interface for calling the <code>ePAD_regiongrow</code> M-function with 3 input arguments.
     * Input arguments may be passed in as sub-classes of <code>com.mathworks.toolbox.javabuilder.MWArrayInterface</code> or as arrays of plain
     * Java types that have an MWArray equivalent: <code>double, float, int, short, byte, char, boolean,
     * java.lang.String</code>; and <code>java.math.BigInteger</code>. Any
     * method arguments that are sub-classes of <code>com.mathworks.toolbox.javabuilder.MWArrayInterface</code> are not converted.
     * Users should dispose <code>com.mathworks.toolbox.javabuilder.MWArrayInterface</code> input arguments in their code.
     * All other input argument types are converted to <code>com.mathworks.toolbox.javabuilder.MWArrayInterface</code>, and those
     * instances are disposed here before the method returns. 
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
     * @param lhs List to hold the returned values.
     * @param rhs List containing the 3 input arguments to the <code>ePAD_regiongrow</code> M-function. These
     * arguments may be passed as sub-classes of <code>com.mathworks.toolbox.javabuilder.MWArrayInterface</code> or
     * arrays of plain Java types that have an <code>MWArray</code> equivalent.
     * @throws MWException An error has occurred during the function call.
     */
    public void ePAD_regiongrow(List lhs, List rhs) throws MWException
    {
        // The signature allows at most 1 output and 3 inputs. Results are placed into lhs.
        fMCR.invoke(lhs, rhs, sEPAD_regiongrowSignature);
    }

    /**
     * Provides an interface for the <code>ePAD_regiongrow</code> M-function in which the input
     * and output arguments are specified as an array of <code>MWArray</code>.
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
     * @param lhs Array in which to place the returned arguments of the
     *        <code>ePAD_regiongrow</code> M-function.
     * @param rhs Array of input arguments to the <code>ePAD_regiongrow</code> M-function. These
     * arguments may be passed as sub-classes of <code>com.mathworks.toolbox.javabuilder.MWArrayInterface</code> or
     * arrays of plain Java types that have an <code>MWArray</code> equivalent.
     * @throws MWException An error has occurred during the function call.
     */
    public void ePAD_regiongrow(Object[] lhs, Object[] rhs) throws MWException
    {
        // Arrays.asList returns fixed-size views backed by the arrays, so outputs written through
        // the list land in the caller's lhs array. The length of lhs therefore sets how many
        // outputs are requested.
        fMCR.invoke(Arrays.asList(lhs), Arrays.asList(rhs), sEPAD_regiongrowSignature);
    }

    /**
     * Provides an interface for the <code>ePAD_regiongrow</code> M-function that will
     * simply return the output of the M-function as an array of
     * <code>Object</code>. Use this interface only when you
     * specify a suitable finalizer to properly dispose of any returned
     * <code>MWArray</code> objects that are not returned to the caller.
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
     * @throws MWException An error has occurred during the function call.
     */
    public Object[] ePAD_regiongrow(int nargout, Object... rhs) throws MWException
    {
        // The array is sized by nargout. A value of 0 yields an empty result, and a negative value
        // makes Java throw NegativeArraySizeException before the function is called.
        Object[] lhs = new Object[nargout];
        fMCR.invoke(Arrays.asList(lhs),                     
                    MWMCR.getRhsCompat(rhs, sEPAD_regiongrowSignature),
                    sEPAD_regiongrowSignature);
        // The returned outputs are not disposed here, so the caller owns them.
        return lhs;
    }

}
