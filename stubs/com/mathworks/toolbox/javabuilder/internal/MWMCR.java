/*
 * Stand-in for the MATLAB Runtime's Java API (javabuilder.jar), which no registry serves. It
 * extracts the component's CTF archive and runs its M-functions with GNU Octave (octave-cli).
 */
package com.mathworks.toolbox.javabuilder.internal;

import com.mathworks.toolbox.javabuilder.MWComponentOptions;
import com.mathworks.toolbox.javabuilder.MWException;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class MWMCR
{
    /** Printed by Octave before the outputs of a call. */
    private static final String sOutputMark = "--- MWMCR outputs ---";

    /** The folder that holds the extracted M-files. */
    private final File fFolder;

    private boolean fDisposed;

    private MWMCR(File folder)
    {
        fFolder = folder;
    }

    /**
     * Extracts <code>&lt;componentName&gt;.ctf</code> from the options' CTF source into
     * <code>&lt;extract location&gt;/&lt;componentName&gt;_mcr</code>.
     */
    public static MWMCR newInstance(MWComponentOptions options, Class<?> anchorClass,
                                    String componentName, String componentId, int[] version)
        throws MWException
    {
        File folder = new File(options.getExtractLocation(), componentName + "_mcr");
        try (ZipInputStream zip = new ZipInputStream(options.getCtfSource().open(componentName))) {
            folder.mkdirs();
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                Files.copy(zip, new File(folder, entry.getName()).toPath(),
                           StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (IOException e) {
            throw new MWException("Cannot extract the CTF archive: " + e.getMessage());
        }
        return new MWMCR(folder);
    }

    public static List<Object> getRhsCompat(Object[] rhs, MWFunctionSignature signature)
    {
        return Arrays.asList(rhs);
    }

    /**
     * Calls the function with rhs as its inputs and lhs.size() outputs, which are set into lhs.
     */
    public void invoke(List<Object> lhs, List<?> rhs, MWFunctionSignature signature)
        throws MWException
    {
        StringBuilder script = new StringBuilder();
        List<String> inputs = new ArrayList<String>();
        for (int i = 0; i < rhs.size(); i++) {
            inputs.add("in" + i);
            script.append("in").append(i).append(" = ").append(toOctave(rhs.get(i))).append(";\n");
        }
        List<String> outputs = new ArrayList<String>();
        while (outputs.size() < lhs.size()) {
            outputs.add("out" + outputs.size());
        }
        if (!outputs.isEmpty()) {
            script.append('[').append(String.join(",", outputs)).append("] = ");
        }
        script.append(signature.fName).append('(').append(String.join(",", inputs)).append(");\n")
              .append("disp('").append(sOutputMark).append("');\n")
              .append("for out = {").append(String.join(",", outputs)).append("}\n")
              .append("  printf('%s\\n%s\\n%s\\n', class(out{1}), sprintf('%d ', size(out{1})),")
              .append(" sprintf('%.17g ', double(out{1}(:))));\n")
              .append("end\n");
        String output = run(script.toString());
        String[] lines = output.substring(output.lastIndexOf(sOutputMark)).split("\n", -1);
        for (int i = 0; i < lhs.size(); i++) {
            lhs.set(i, fromOctave(lines[3 * i + 1], lines[3 * i + 2].trim().split(" "),
                                  lines[3 * i + 3].trim().split(" ")));
        }
    }

    /**
     * Calls the function with the arguments as text and no semicolon, so that Octave shows the
     * result, and copies Octave's output to System.out.
     */
    public void runMain(MWFunctionSignature signature, String[] arguments) throws MWException
    {
        List<String> inputs = new ArrayList<String>();
        for (String argument : arguments) {
            inputs.add(toOctave(argument));
        }
        System.out.print(run(signature.fName + "(" + String.join(",", inputs) + ")\n"));
    }

    public void dispose()
    {
        fDisposed = true;
    }

    /**
     * Runs the script with octave-cli, on standard input, and returns what Octave printed.
     */
    private String run(String script) throws MWException
    {
        if (fDisposed) {
            throw new MWException("The MCR instance has been disposed");
        }
        try {
            Process octave = new ProcessBuilder("octave-cli", "--quiet", "--no-history")
                                 .redirectErrorStream(true).start();
            try (OutputStream in = octave.getOutputStream()) {
                in.write(("addpath(" + toOctave(fFolder.getPath()) + ");\n" + script)
                         .getBytes(StandardCharsets.UTF_8));
            }
            String output = new String(octave.getInputStream().readAllBytes(),
                                       StandardCharsets.UTF_8);
            if (octave.waitFor() != 0) {
                throw new MWException(output.trim());
            }
            return output;
        } catch (IOException | InterruptedException e) {
            throw new MWException("Cannot run octave-cli: " + e);
        }
    }

    /**
     * Writes a Java value as an Octave expression: Number as double, Boolean as logical, String
     * as char, and a Java array as an N-d array whose element a[i][j][k] is A(i,j,k).
     */
    private static String toOctave(Object value)
    {
        if (value instanceof String) {
            return "'" + ((String) value).replace("'", "''") + "'";
        }
        if (value instanceof Boolean) {
            return value.toString();
        }
        if (!value.getClass().isArray()) {
            return String.valueOf(((Number) value).doubleValue()).replace("Infinity", "Inf");
        }
        List<String> sizes = new ArrayList<String>();
        for (Object a = value; a != null && a.getClass().isArray();
             a = Array.getLength(a) > 0 ? Array.get(a, 0) : null) {
            sizes.add(0, String.valueOf(Array.getLength(a)));
        }
        StringBuilder elements = new StringBuilder();
        appendElements(value, elements);
        if (sizes.size() == 1) {
            return "[" + elements + "]";
        }
        // Octave fills an array column by column, so the row-major elements are read into the
        // reversed shape and its dimensions are put back in order.
        return "permute(reshape([" + elements + "], [" + String.join(" ", sizes) + "]), ["
               + sizes.size() + ":-1:1])";
    }

    private static void appendElements(Object value, StringBuilder elements)
    {
        if (!value.getClass().isArray()) {
            elements.append(toOctave(value)).append(' ');
            return;
        }
        for (int i = 0; i < Array.getLength(value); i++) {
            appendElements(Array.get(value, i), elements);
        }
    }

    /**
     * Reads an Octave value back from its class, size and column-major elements: char as a
     * String, logical as a boolean array and any other class as a double array of its shape.
     */
    private static Object fromOctave(String octaveClass, String[] size, String[] elements)
    {
        if (octaveClass.equals("char")) {
            StringBuilder text = new StringBuilder();
            for (String element : elements) {
                text.append(element.isEmpty() ? "" : (char) Integer.parseInt(element));
            }
            return text.toString();
        }
        int[] dimensions = Arrays.stream(size).mapToInt(Integer::parseInt).toArray();
        boolean logical = octaveClass.equals("logical");
        Object array = Array.newInstance(logical ? boolean.class : double.class, dimensions);
        fill(array, dimensions, 0, 0, 1, elements, logical);
        return array;
    }

    private static void fill(Object array, int[] dimensions, int dimension, int offset, int stride,
                             String[] elements, boolean logical)
    {
        for (int i = 0; i < dimensions[dimension]; i++) {
            int index = offset + i * stride;
            if (dimension < dimensions.length - 1) {
                fill(Array.get(array, i), dimensions, dimension + 1, index,
                     stride * dimensions[dimension], elements, logical);
            } else if (logical) {
                Array.setBoolean(array, i, !elements[index].equals("0"));
            } else {
                Array.setDouble(array, i, Double.parseDouble(elements[index].replace("Inf", "Infinity")));
            }
        }
    }
}
