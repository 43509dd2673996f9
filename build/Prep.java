/*
 * Reads two lists of AAR paths from target/aars, unpacks each AAR of the test list into a folder
 * named after it, copies its class files into a compiled-class folder, and collects its manifest
 * package and, for main AARs, its res folder. It then builds one aapt command from the collected
 * values and waits for it to finish. list feeds the loop, while unzip and copyJar do the file
 * work. The package set and the res list are filled by the loop and read by the command build, so
 * the loop must finish first.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven before compiling: Maven puts no AAR on a class path, so this unpacks
 * every AAR that the dependency plugin listed, copies its classes into target/classes (AARs that
 * only the tests need: target/test-classes), and runs aapt over the app's resources and the AARs'
 * resources to make R.java and the resource package that Robolectric loads.
 * Arguments: the project folder, Debian's framework-res.apk.
 */
public class Prep {
    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        Path target = base.resolve("target");
        Path aars = target.resolve("aars");
        List<String> main = list(aars.resolve("main.txt"));
        List<String> test = list(aars.resolve("test.txt"));
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        // Only entries of the test list are unpacked. main.contains then decides whether the AAR's
        // classes go to classes and whether its res joins the aapt inputs, so an AAR counts as
        // main only when both lists name it.
        for (String aar : test) {
            // Example: /repo/foo-1.2.aar unpacks into target/aars/foo-1.2.
            String name = Path.of(aar).getFileName().toString().replaceAll("\\.aar$", "");
            Path dir = aars.resolve(name);
            unzip(Path.of(aar), dir);
            Path classes = target.resolve(main.contains(aar) ? "classes" : "test-classes");
            copyJar(dir.resolve("classes.jar"), classes);
            // listFiles returns null when the AAR has no libs folder, hence the check.
            File[] libs = dir.resolve("libs").toFile().listFiles();
            if (libs != null) {
                for (File lib : libs) {
                    copyJar(lib.toPath(), classes);
                }
            }
            Path manifest = dir.resolve("AndroidManifest.xml");
            if (Files.exists(manifest)) {
                // Takes the first package attribute found in the raw manifest text. The
                // LinkedHashSet keeps first-seen order and drops duplicates.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                        .matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
                if (m.find()) {
                    packages.add(m.group(1));
                }
            }
            Path res = dir.resolve("res");
            if (main.contains(aar) && Files.isDirectory(res)) {
                resDirs.add(res.toString());
            }
        }
        Path gen = target.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -m writes R.java under the -J folder and -I supplies the framework resources.
        // --auto-add-overlay lets the later -S folders add resources that the app's own res,
        // listed first, does not define.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", args[1],
                "-S", base.resolve("src/main/res").toString()));
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        // The app's own package is removed because aapt already writes its R from the -M manifest.
        // Example: remaining packages a.b and c.d become --extra-packages a.b:c.d, and no flag is
        // added when none remain.
        packages.remove("melnotra.radtechnosolutions.com");
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        cmd.addAll(List.of("-J", gen.toString(), "-F", target.resolve("resources.ap_").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // A non-zero aapt exit code stops the build by throwing.
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }
    }

    private static List<String> list(Path file) throws IOException {
        List<String> out = new ArrayList<>();
        // Splits the trimmed text on the platform path separator, which is ':' on Unix. Empty
        // pieces are dropped, so an empty file yields an empty list.
        for (String s : new String(Files.readAllBytes(file), StandardCharsets.UTF_8).trim().split(File.pathSeparator)) {
            if (!s.isEmpty()) {
                out.add(s);
            }
        }
        return out;
    }

    private static void unzip(Path zip, Path dir) throws IOException {
        try (ZipFile z = new ZipFile(zip.toFile())) {
            for (ZipEntry e : java.util.Collections.list(z.entries())) {
                // Entries whose normalized path leaves dir, such as ../x, are skipped. Existing
                // files are overwritten.
                Path out = dir.resolve(e.getName()).normalize();
                if (!out.startsWith(dir)) {
                    continue;
                }
                if (e.isDirectory()) {
                    Files.createDirectories(out);
                } else {
                    Files.createDirectories(out.getParent());
                    try (InputStream in = z.getInputStream(e)) {
                        Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                    }
                }
            }
        }
    }

    private static void copyJar(Path jar, Path dir) throws IOException {
        // A jar that does not exist is skipped without error.
        if (!Files.exists(jar)) {
            return;
        }
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                // Directory and META-INF entries are not copied. A later jar overwrites any
                // same-named class copied from an earlier one.
                if (e.isDirectory() || e.getName().startsWith("META-INF/")) {
                    continue;
                }
                Path out = dir.resolve(e.getName()).normalize();
                Files.createDirectories(out.getParent());
                // Files.copy reads from the ZipInputStream only up to the end of the current
                // entry, so the loop can move on to the next one.
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
