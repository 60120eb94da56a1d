/*
 * Runs Jetifier's processor, with its default config, over the support-library archives in one
 * folder: each archive is written as a copy under a hidden .jetified subfolder, the copy replaces
 * the original only when the processor reports a modified library, and the subfolder is emptied
 * and removed at the end.
 */
import com.android.tools.build.jetifier.core.config.Config;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.tools.build.jetifier.processor.TransformationResult;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;

/**
 * java Jetify.java DIR : rewrites android.support.* references to AndroidX (as Gradle's Jetifier does) in every
 * DIR/*.aar and DIR/*.jar that isn't itself AndroidX or Material (by file name: androidx.* / com.google.android.material.*),
 * in place. Libraries that already reference AndroidX are left alone.
 */
public class Jetify {
    public static void main(String[] args) throws Exception {
        // The folder is the first argument; running with none throws
        // ArrayIndexOutOfBoundsException before anything is touched.
        File dir = new File(args[0]);
        Config config = ConfigParser.INSTANCE.loadDefaultConfig();
        // config, reversedMode, rewritingSupportLib, useFallbackIfTypeIsMissing, allowAmbiguousPackages, stripSignatures, dataBindingVersion
        Processor processor = Processor.Companion.createProcessor3(config, false, false, true, false, true, null);
        File[] files = dir.listFiles((d, n) -> (n.endsWith(".aar") || n.endsWith(".jar"))
                && !n.startsWith("androidx.") && !n.startsWith("com.google.android.material."));
        // listFiles gives null when the path is not a readable directory, so the tool then exits
        // without changes.
        if (files == null) return;
        File tmp = new File(dir, ".jetified");
        tmp.mkdirs();
        for (File in : files) {
            // Writing to a separate file keeps the archive being read intact; an unchanged result
            // is left in the temporary folder and deleted below.
            File out = new File(tmp, in.getName());
            TransformationResult r = processor.transform2(Collections.singleton(new FileMapping(in, out)), false, true);
            if (r.getNumberOfLibsModified() > 0) {
                Files.move(out.toPath(), in.toPath(), StandardCopyOption.REPLACE_EXISTING);
                System.out.println("jetified " + in.getName());
            }
        }
        for (File f : tmp.listFiles()) f.delete();
        tmp.delete();
    }
}
