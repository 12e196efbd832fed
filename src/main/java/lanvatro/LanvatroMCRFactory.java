/*
 * Creates MATLAB runtime (MWMCR) instances for the lanvatro component, identified by a fixed
 * component name and id. The no-argument form uses shared default options that extract the CTF
 * archive to the cache and read it through this class's class loader. The options form adds that
 * class-loader source only when the caller's options have none.
 */
package lanvatro;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfClassLoaderSource;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.internal.MWMCR;

/**
 * This class is used to create a MATLAB mcr instance.
 */
public class LanvatroMCRFactory
{
   
    /** Component's uuid */
    private static final String sComponentId = "regiongrow_j_E340ED27EAD6E83C61B3C6E64FF8FA1D";
    
    /** Component name */
    private static final String sComponentName = "lanvatro";
   
    /** Pointer to default component options */
    private static final MWComponentOptions sDefaultComponentOptions = 
        new MWComponentOptions(
            MWCtfExtractLocation.EXTRACT_TO_CACHE,
            new MWCtfClassLoaderSource(LanvatroMCRFactory.class)
       );
    
    
    /**
     * Private so the class is used only through its static newInstance methods.
     */
    private LanvatroMCRFactory()
    {
        // Never called.
    }
    
    public static MWMCR newInstance(MWComponentOptions componentOptions) throws MWException
    {
        // A null options argument fails here with a NullPointerException before any runtime is
        // created.
        if (null == componentOptions.getCtfSource()) {
            // The source is set on a new options object built from the caller's, so the caller's
            // own object is never changed by setCtfSource.
            componentOptions = new MWComponentOptions(componentOptions);
            componentOptions.setCtfSource(sDefaultComponentOptions.getCtfSource());
        }
        return MWMCR.newInstance(
            componentOptions, 
            LanvatroMCRFactory.class, 
            sComponentName, 
            sComponentId,
            new int[]{7,14,0}
        );
    }
    
    public static MWMCR newInstance() throws MWException
    {
        // Every no-argument call shares this one static options object.
        return newInstance(sDefaultComponentOptions);
    }
}
