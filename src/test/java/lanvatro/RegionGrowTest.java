/*
 * Checks that RegionGrow turns an image, a seed and a threshold into the expected mask. It covers
 * each call form, a 3-D stack, main reading a PNG file, extraction of the CTF archive into a
 * chosen folder, calls after disposal, bad inputs and a call over RMI. All tests share the IMAGE,
 * MASK and SEED constants, and each test builds its own instances.
 */
package lanvatro;

import static org.junit.jupiter.api.Assertions.*;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWCtfExtractLocation;
import com.mathworks.toolbox.javabuilder.MWException;
import com.mathworks.toolbox.javabuilder.remoting.RemoteProxy;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.rmi.RemoteException;
import java.rmi.server.RemoteObject;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RegionGrowTest
{
    /** Two regions; the 1 at (2,3) touches the seed's region only diagonally. */
    static final double[][] IMAGE = {{1, 1, 9, 9}, {1, 9, 1, 9}, {1, 1, 9, 1}};
    /**
     * True marks the 1s joined to the seed through edge neighbours. The 1s at (2,3) and (3,4) meet
     * that region only corner to corner, so they stay false.
     */
    static final boolean[][] MASK = {{true, true, false, false}, {true, false, false, false},
                                     {true, true, false, false}};
    /**
     * One-based (row, column), so this is the top-left 1. In errorPaths, a row of 4 lies past the
     * 3 rows and is refused.
     */
    static final double[] SEED = {1, 1};

    @TempDir
    Path dir;

    @Test
    void segmentsAnImageThroughEachForm() throws Exception
    {
        RegionGrow regionGrow = new RegionGrow();
        // The first argument is the output count, and the outputs come back as an Object array.
        assertArrayEquals(MASK, (boolean[][]) regionGrow.ePAD_regiongrow(1, IMAGE, SEED, 2)[0]);
        Object[] lhs = new Object[1];
        // This form writes the outputs into the caller's array, one per slot of lhs.
        regionGrow.ePAD_regiongrow(lhs, new Object[] {IMAGE, SEED, 2});
        assertArrayEquals(MASK, (boolean[][]) lhs[0]);
        List<Object> lhsList = Arrays.asList(new Object[1]);
        // Arrays.asList gives a fixed-size list whose set still works, so the result can be placed
        // into slot 0.
        regionGrow.ePAD_regiongrow(lhsList, Arrays.asList(IMAGE, SEED, 2));
        assertArrayEquals(MASK, (boolean[][]) lhsList.get(0));
        regionGrow.dispose();
    }

    @Test
    void growsAcrossSlicesOfAStack() throws Exception
    {
        // stack[i][j][k] is A(i,j,k); the 1 at (2,2,2) touches the seed's region only diagonally.
        double[][][] stack = {{{1, 1}, {9, 9}}, {{9, 9}, {9, 1}}};
        // Only the seed slice's first row is expected; the diagonal 1 in the second slice stays
        // false.
        boolean[][][] mask = {{{true, true}, {false, false}}, {{false, false}, {false, false}}};
        RegionGrow regionGrow = new RegionGrow();
        // The seed is given here as an int array rather than doubles.
        assertArrayEquals(mask, (boolean[][][]) regionGrow.ePAD_regiongrow(1, stack, new int[] {1, 1, 1}, 0)[0]);
        regionGrow.dispose();
    }

    @Test
    void mainSegmentsAnImageFile() throws Exception
    {
        BufferedImage png = new BufferedImage(4, 3, BufferedImage.TYPE_BYTE_GRAY);
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 4; col++) {
                // Grey levels are the image values times 20 (1 becomes 20, 9 becomes 180), so
                // main's threshold of "40" matches the threshold of 2 used on IMAGE.
                png.getRaster().setSample(col, row, 0, (int) IMAGE[row][col] * 20);
            }
        }
        File file = dir.resolve("image.png").toFile();
        ImageIO.write(png, "png", file);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        try {
            RegionGrow.main(new String[] {file.getPath(), "1 1", "40"});
        } finally {
            // Restoring System.out in finally keeps a failing call from leaving the next tests'
            // output captured.
            System.setOut(stdout);
        }
        assertTrue(out.toString().contains("ans =\n\n  1  1  0  0\n  1  0  0  0\n  1  1  0  0\n"), out.toString());
    }

    @Test
    void extractsIntoTheGivenFolder() throws Exception
    {
        // The folder holds no lanvatro.ctf yet, so construction must fail until the archive is
        // copied in.
        assertThrows(MWException.class, () -> new RegionGrow(dir.toString()));
        try (InputStream ctf = RegionGrow.class.getResourceAsStream("lanvatro.ctf")) {
            Files.copy(ctf, dir.resolve("lanvatro.ctf"));
        }
        RegionGrow regionGrow = new RegionGrow(dir.toString());
        // The archive is extracted into <folder>/lanvatro_mcr.
        assertTrue(Files.exists(dir.resolve("lanvatro_mcr/ePAD_regiongrow.m")));
        assertArrayEquals(MASK, (boolean[][]) regionGrow.ePAD_regiongrow(1, IMAGE, SEED, 2)[0]);
        regionGrow.dispose();
    }

    @Test
    void optionsWithoutASourceUseTheDefaultArchive() throws Exception
    {
        MWComponentOptions options = new MWComponentOptions(new MWCtfExtractLocation(dir.toString()), null);
        RegionGrow regionGrow = new RegionGrow(options);
        // The caller's options keep their null source, so the default archive is chosen without
        // changing the object passed in.
        assertNull(options.getCtfSource());
        assertTrue(Files.exists(dir.resolve("lanvatro_mcr/ePAD_regiongrow.m")));
        assertArrayEquals(MASK, (boolean[][]) regionGrow.ePAD_regiongrow(1, IMAGE, SEED, 2)[0]);
        regionGrow.dispose();
    }

    @Test
    void disposedInstancesRefuseCalls() throws Exception
    {
        RegionGrow disposed = new RegionGrow();
        disposed.dispose();
        assertThrows(MWException.class, () -> disposed.ePAD_regiongrow(1, IMAGE, SEED, 2));
        RegionGrow[] others = {new RegionGrow(), new RegionGrow()};
        // This must reach every instance still alive, not just the one it is called through.
        RegionGrow.disposeAllInstances();
        for (RegionGrow other : others) {
            assertThrows(MWException.class, () -> other.ePAD_regiongrow(1, IMAGE, SEED, 2));
        }
    }

    @Test
    void errorPaths() throws Exception
    {
        RegionGrow regionGrow = new RegionGrow();
        MWException outside = assertThrows(MWException.class,
            () -> regionGrow.ePAD_regiongrow(1, IMAGE, new double[] {4, 1}, 2));
        assertTrue(outside.getMessage().contains("out of bound"), outside.getMessage());
        // Five inputs are more than the function accepts.
        assertThrows(MWException.class, () -> regionGrow.ePAD_regiongrow(1, IMAGE, 1, 1, 2));
        // An output count of zero yields an empty result array instead of an error.
        assertEquals(0, regionGrow.ePAD_regiongrow(0, IMAGE, SEED, 2).length);
        assertThrows(NegativeArraySizeException.class, () -> regionGrow.ePAD_regiongrow(-1, IMAGE, SEED, 2));
        assertThrows(NullPointerException.class, () -> new RegionGrow((MWComponentOptions) null));
        regionGrow.dispose();
    }

    @Test
    void segmentsOverRmi() throws Exception
    {
        // The proxy is exported as soon as it is made, so it is unexported in finally to let RMI
        // release it.
        RegionGrowRemote proxy = RemoteProxy.newProxyFor(new RegionGrow(), RegionGrowRemote.class, false);
        try {
            RegionGrowRemote stub = (RegionGrowRemote) RemoteObject.toStub(proxy);
            assertArrayEquals(MASK, (boolean[][]) stub.ePAD_regiongrow(1, IMAGE, SEED, 2)[0]);
            // A failure inside RegionGrow reaches the RMI client as a RemoteException rather than
            // an MWException.
            assertThrows(RemoteException.class, () -> stub.ePAD_regiongrow(1, IMAGE, new double[] {4, 1}, 2));
            stub.dispose();
        } finally {
            UnicastRemoteObject.unexportObject(proxy, true);
        }
    }
}
