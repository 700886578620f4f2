/*
 * Prepares Android library archives for a plain JDK build: main lists the AAR files per scope,
 * fingerprints every input, and stops early when both the fingerprint and resources.ap_ from the
 * last run are still in place and match. Otherwise each AAR is unpacked into its own work folder
 * and its jars into a class folder. For compile AARs, cleanRes rewrites the library resources
 * under WORK, aapt compiles them with the app's, and writeLibraryR turns the R.txt that aapt
 * leaves in WORK into per-package R sources. The steps share only folders under target, so their
 * order matters: aapt writes that R.txt and clears GEN before writeLibraryR fills it.
 */
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Build step run by Maven in generate-sources (JDK only): expands the AARs that
 * dependency:copy-dependencies left in target/aar/{compile,test} into target/classes and
 * target/test-classes, cleans their res for Debian's API-29 aapt, runs aapt for the app's R and
 * resources APK, and writes one R class per library package. Skips all when nothing changed.
 */
public class AarTool {
    /**
     * All paths are relative to the working directory. GEN receives both aapt's app R and the
     * library R classes written later.
     */
    static final Path TARGET = Path.of("target"), WORK = TARGET.resolve("aar"), GEN = TARGET.resolve("generated-sources/r");
    static final Path MANIFEST = Path.of("src/main/AndroidManifest.xml"), RES = Path.of("src/main/res"), ASSETS = Path.of("src/main/assets");
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Takes the first package attribute found anywhere in the manifest text.
     */
    static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    /**
     * The value may not contain '<'. Trailing whitespace is matched too, so removing a definition
     * leaves no blank line.
     */
    static final Pattern MACRO = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>\\s*");
    /**
     * Matches a whole attr start tag whose name begins with android:, and only that tag's format
     * attribute is stripped.
     */
    static final Pattern ANDROID_ATTR = Pattern.compile("<attr ([^>]*)name=\"android:[^>]*>");
    static final Pattern FORMAT = Pattern.compile("\\s*format=\"[^\"]*\"");
    /**
     * Only dimens whose text ends in %, e.g. <dimen name="w">50%</dimen>.
     */
    static final Pattern PERCENT = Pattern.compile("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>");
    static final Pattern ID = Pattern.compile("<id name=\"([^\"]+)\"\\s*/>");
    static final Pattern ID_REF = Pattern.compile("@id/([\\w.]+)");
    /**
     * Reads the API level of a -vN qualifier that ends the name or is followed by another
     * qualifier, e.g. values-night-v31 gives 31.
     */
    static final Pattern QUALIFIER_V = Pattern.compile("-v(\\d+)(-|$)");

    public static void main(String[] args) throws Exception {
        List<Path> main = aars("compile"), test = aars("test");
        String stamp = stamp(main, test);
        Path stampFile = WORK.resolve("stamp");
        // Both checks must pass, so a deleted resources.ap_ forces a full rerun even when the
        // stamp matches.
        if (Files.exists(TARGET.resolve("resources.ap_")) && Files.exists(stampFile) && Files.readString(stampFile).equals(stamp)) {
            System.out.println("AarTool: inputs unchanged, nothing to do");
            return;
        }
        // Test AARs only feed test-classes; their resources are neither cleaned nor packaged.
        for (Path aar : test) {
            expand(aar, WORK.resolve("test"), TARGET.resolve("test-classes"));
        }
        // A LinkedHashMap keeps the name-sorted order of the compile AARs.
        Map<Path, Path> dirs = new LinkedHashMap<>();
        for (Path aar : main) {
            dirs.put(aar, expand(aar, WORK.resolve("compile"), TARGET.resolve("classes")));
        }
        List<Path> libs = new ArrayList<>(dirs.values());
        // Libraries are ordered by R.txt size, largest first; a missing R.txt counts as 0 and goes
        // last. This order becomes the -S order given to aapt and the order of writeLibraryR.
        libs.sort(Comparator.comparingLong((Path d) -> size(d.resolve("R.txt"))).reversed());
        List<Path> resDirs = cleanRes(libs);
        aapt(resDirs);
        writeLibraryR(libs);
        // The stamp is written last, so a run that throws keeps the old stamp and the next run
        // repeats every step.
        Files.writeString(stampFile, stamp);
    }

    /**
     * Returns the .aar files of WORK/scope sorted by path, or an empty list when the folder is
     * missing.
     */
    static List<Path> aars(String scope) throws IOException {
        Path dir = WORK.resolve(scope);
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> s = Files.list(dir)) {
            return s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
    }

    /** Names, sizes and times of every input, so that an unchanged build can be skipped. */
    static String stamp(List<Path> main, List<Path> test) throws IOException {
        StringBuilder sb = new StringBuilder();
        List<Path> inputs = new ArrayList<>(main);
        inputs.addAll(test);
        inputs.add(MANIFEST);
        // The tool's own source is part of the stamp, so editing it also forces a rebuild.
        inputs.add(Path.of("build/AarTool.java"));
        for (Path dir : List.of(RES, ASSETS)) {
            if (Files.isDirectory(dir)) {
                try (Stream<Path> s = Files.walk(dir)) {
                    // Sorting keeps the stamp text stable between runs that see the same files.
                    s.filter(Files::isRegularFile).sorted().forEach(inputs::add);
                }
            }
        }
        for (Path p : inputs) {
            // Each line is "path size millis". Every input, the manifest included, must exist,
            // because getLastModifiedTime throws on a missing file.
            sb.append(p).append(' ').append(size(p)).append(' ').append(Files.getLastModifiedTime(p).toMillis()).append('\n');
        }
        return sb.toString();
    }

    /**
     * Gives 0 for a missing or unreadable file instead of throwing.
     */
    static long size(Path p) {
        try {
            return Files.size(p);
        } catch (IOException e) {
            return 0;
        }
    }

    /** Unzips the AAR into work/NAME and its classes.jar and libs/*.jar into classes. */
    static Path expand(Path aar, Path work, Path classes) throws IOException {
        // Only a trailing .aar is removed, e.g. foo-1.0.aar becomes the folder foo-1.0.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = work.resolve(name);
        // Clearing first keeps files from an earlier unpack of the same name out of the folder.
        // The shared classes folder is only written over, never cleared.
        deleteTree(dir);
        unzip(Files.newInputStream(aar), dir);
        // classes.jar comes first and the libs jars after it, so a class in a libs jar replaces a
        // class with the same name. A missing classes.jar is simply skipped.
        List<Path> jars = new ArrayList<>(List.of(dir.resolve("classes.jar")));
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add);
            }
        }
        for (Path jar : jars) {
            if (Files.exists(jar)) {
                unzip(Files.newInputStream(jar), classes);
            }
        }
        return dir;
    }

    static void unzip(InputStream in, Path to) throws IOException {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                // normalize, then the startsWith check, drops entries whose names climb out of the
                // target with "../". Parent folders are created per file, so directory entries are
                // not needed.
                Path out = to.resolve(e.getName()).normalize();
                if (e.isDirectory() || !out.startsWith(to) || e.getName().endsWith("module-info.class")) {
                    continue;
                }
                Files.createDirectories(out.getParent());
                // Files.copy reads only up to the end of the current entry. Closing the
                // ZipInputStream also closes the stream that was passed in.
                Files.copy(zip, out, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (Files.exists(dir)) {
            try (Stream<Path> s = Files.walk(dir)) {
                // In reverse sort order a child path comes before its parent, so each folder is
                // already empty when it is deleted.
                for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) {
                    Files.delete(p);
                }
            }
        }
    }

    /**
     * Copies each library's res into work/res/NAME the way API-29 aapt takes it: no folders above
     * v29, macros inlined, no format on android: attrs, percent dimens as fractions, id items, core's
     * android:lStar as a local float attr; then one ids.xml for every @id/ any res refers to.
     * Returns the -S folders in order: the app's, the libraries', the ids.
     */
    static List<Path> cleanRes(List<Path> libs) throws IOException {
        // There are two passes over every library file: the first gathers macros and percent
        // dimens from all values folders, so a reference in any library can be rewritten in the
        // second.
        Map<String, String> macros = new TreeMap<>();
        TreeSet<String> fractions = new TreeSet<>();
        List<Path> files = new ArrayList<>();
        for (Path lib : libs) {
            if (Files.isDirectory(lib.resolve("res"))) {
                try (Stream<Path> s = Files.walk(lib.resolve("res"))) {
                    s.filter(Files::isRegularFile).forEach(files::add);
                }
            }
        }
        for (Path f : files) {
            if (f.getParent().getFileName().toString().startsWith("values")) {
                Matcher m = MACRO.matcher(Files.readString(f));
                while (m.find()) {
                    // If several files define the same macro, the file read last decides its
                    // value.
                    macros.put(m.group(1), m.group(2).trim());
                }
                m = PERCENT.matcher(Files.readString(f));
                while (m.find()) {
                    fractions.add(m.group(1));
                }
            }
        }
        Path cleaned = WORK.resolve("res");
        deleteTree(cleaned);
        TreeSet<String> ids = new TreeSet<>();
        List<Path> resDirs = new ArrayList<>(List.of(RES));
        for (Path f : files) {
            // Resource files sit at res/FOLDER/FILE, so the third parent is the library folder;
            // its name keeps each library's copy apart under WORK/res.
            Path lib = f.getParent().getParent().getParent();
            Path out = cleaned.resolve(lib.getFileName().toString()).resolve(lib.resolve("res").relativize(f));
            String folder = f.getParent().getFileName().toString();
            Matcher v = QUALIFIER_V.matcher(folder);
            // For example, values-v31 is dropped because 31 > 29, while values-v21 and folders
            // without -vN are kept.
            if (v.find() && Integer.parseInt(v.group(1)) > 29) {
                continue;
            }
            Files.createDirectories(out.getParent());
            // Non-XML files are copied unchanged and are not searched for ids.
            if (!f.toString().endsWith(".xml")) {
                Files.copy(f, out);
                continue;
            }
            String xml = Files.readString(f);
            if (folder.startsWith("values")) {
                xml = MACRO.matcher(xml).replaceAll("");
                // quoteReplacement keeps any $ or backslash in the tag text literal in the
                // replacement.
                xml = ANDROID_ATTR.matcher(xml).replaceAll(m -> Matcher.quoteReplacement(FORMAT.matcher(m.group()).replaceAll("")));
                // For example, the dimen w with 50% becomes <item name="w"
                // type="fraction">50%</item>.
                xml = PERCENT.matcher(xml).replaceAll("<item name=\"$1\" type=\"fraction\">$2</item>");
                xml = ID.matcher(xml).replaceAll("<item type=\"id\" name=\"$1\"/>");
                xml = xml.replace("<attr name=\"android:lStar\"/>", "<attr name=\"android_lStar\" format=\"float\"/>");
            }
            // Up to five rounds resolve macros whose values name other macros; the loop stops as
            // soon as no @macro/ is left.
            for (int i = 0; i < 5 && xml.contains("@macro/"); i++) {
                for (Map.Entry<String, String> e : macros.entrySet()) {
                    xml = replaceRef(xml, "@macro/" + e.getKey(), e.getValue());
                }
            }
            // This runs for every XML file, layouts included, so all references to a percent dimen
            // point to the new fraction.
            for (String name : fractions) {
                xml = replaceRef(xml, "@dimen/" + name, "@fraction/" + name);
            }
            Files.writeString(out, xml);
            // Ids are taken from the rewritten text that aapt will actually read.
            collectIds(xml, ids);
        }
        // A library whose files were all dropped, or that had no res, has no folder and gets no -S
        // entry.
        for (Path lib : libs) {
            Path dir = cleaned.resolve(lib.getFileName().toString());
            if (Files.isDirectory(dir)) {
                resDirs.add(dir);
            }
        }
        // The app's own res is only scanned for ids; it is passed to aapt as it is.
        if (Files.isDirectory(RES)) {
            try (Stream<Path> s = Files.walk(RES)) {
                for (Path f : s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList())) {
                    collectIds(Files.readString(f), ids);
                }
            }
        }
        Path idsXml = WORK.resolve("ids/values/ids.xml");
        Files.createDirectories(idsXml.getParent());
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // The TreeSet gives each id once, in sorted order.
        ids.forEach(id -> sb.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n"));
        Files.writeString(idsXml, sb.append("</resources>\n"));
        // This adds WORK/ids as the last -S folder.
        resDirs.add(idsXml.getParent().getParent());
        return resDirs;
    }

    static String replaceRef(String xml, String ref, String by) {
        // A reference is replaced only when followed by '<' or '"', so @dimen/a leaves @dimen/ab
        // untouched.
        return xml.contains(ref) ? xml.replace(ref + "<", by + "<").replace(ref + "\"", by + "\"") : xml;
    }

    static void collectIds(String xml, TreeSet<String> ids) {
        Matcher m = ID_REF.matcher(xml);
        while (m.find()) {
            ids.add(m.group(1));
        }
    }

    static void aapt(List<Path> resDirs) throws IOException, InterruptedException {
        // GEN is emptied so that R files from earlier runs do not remain.
        deleteTree(GEN);
        Files.createDirectories(GEN);
        // -m creates package folders under -J. --auto-add-overlay lets a later -S folder add
        // resources that the earlier ones lack. -I links against the framework resources.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", MANIFEST.toString(), "-I", FRAMEWORK));
        for (Path dir : resDirs) {
            cmd.add("-S");
            cmd.add(dir.toString());
        }
        if (Files.isDirectory(ASSETS)) {
            cmd.addAll(List.of("-A", ASSETS.toString()));
        }
        // --output-text-symbols writes WORK/R.txt, which writeLibraryR reads. -F writes the
        // resources.ap_ that main checks.
        cmd.addAll(List.of("-J", GEN.toString(), "--output-text-symbols", WORK.toString(),
                "-F", TARGET.resolve("resources.ap_").toString()));
        // inheritIO sends aapt's output to the build log; a nonzero exit aborts with the full
        // command.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }
    }

    /** One R per library package: the fields of the library's R.txt with the merged R.txt's values (0 if missing). */
    static void writeLibraryR(List<Path> libs) throws IOException {
        Map<String, String> merged = new LinkedHashMap<>();
        // Each line is "type kind name value", e.g. "int string title 0x7f0b0001" is keyed "string
        // title". Splitting into at most 4 parts keeps an array value such as "{ 0x7f040001,
        // 0x7f040002 }" whole.
        for (String line : Files.readAllLines(WORK.resolve("R.txt"))) {
            String[] f = line.split(" ", 4);
            merged.put(f[1] + " " + f[2], f[3]);
        }
        // The app's package is skipped below because aapt's -J already wrote its R.
        String app = packageOf(MANIFEST);
        // Package, then type, then field name, each in a TreeMap, so the output order is stable.
        // Libraries that share a package are merged into one R.
        Map<String, Map<String, TreeMap<String, String>>> packages = new TreeMap<>();
        for (Path lib : libs) {
            Path rTxt = lib.resolve("R.txt");
            String pkg = packageOf(lib.resolve("AndroidManifest.xml"));
            if (!Files.exists(rTxt) || pkg == null || pkg.equals(app)) {
                continue;
            }
            Map<String, TreeMap<String, String>> types = packages.computeIfAbsent(pkg, k -> new TreeMap<>());
            for (String line : Files.readAllLines(rTxt)) {
                String[] f = line.split(" ", 4);
                if (f.length < 4) {
                    continue;
                }
                boolean array = f[0].equals("int[]");
                // If the merged file lacks the field, an int[] keeps its length with every hex
                // number turned to 0, e.g. "{ 0x7f040001, 0x7f040002 }" gives "{ 0, 0 }"; any
                // other field gets 0.
                String value = merged.getOrDefault(f[1] + " " + f[2], array ? f[3].replaceAll("0x[0-9a-fA-F]+", "0") : "0");
                // If two libraries define the same field, the one later in libs (the smaller
                // R.txt) wins.
                types.computeIfAbsent(f[1], k -> new TreeMap<>())
                        .put(f[2], "        public static final " + f[0] + " " + f[2] + " = " + value + ";\n");
            }
        }
        for (Map.Entry<String, Map<String, TreeMap<String, String>>> p : packages.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + p.getKey() + ";\n\npublic final class R {\n");
            for (Map.Entry<String, TreeMap<String, String>> t : p.getValue().entrySet()) {
                sb.append("    public static final class ").append(t.getKey()).append(" {\n");
                t.getValue().values().forEach(sb::append);
                sb.append("    }\n");
            }
            // Package a.b is written to GEN/a/b/R.java.
            Path out = GEN.resolve(p.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, sb.append("}\n"), StandardCharsets.UTF_8);
        }
    }

    /**
     * Returns null when the manifest is missing or has no package attribute.
     */
    static String packageOf(Path manifest) throws IOException {
        if (!Files.exists(manifest)) {
            return null;
        }
        Matcher m = PACKAGE.matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }
}
