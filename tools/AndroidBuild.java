/*
 * Unpacks the AARs named in two list files under the target directory, merges their jars into the
 * main or test class directory, and scans runtime class bytes for the R classes they reference.
 * Runtime resource trees are rewritten in place before one aapt run links them with the app's res
 * and assets. That run writes the app's R.java and a text symbol table. The table then supplies
 * final ids for a trimmed R class in each AAR package that some class was seen referencing. All
 * work flows through main; the list files must exist or be absent before it runs.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step for the Android parts that Maven does not know: unpacks the AARs that
 * maven-dependency-plugin listed, copies their classes onto the class path, links the app's
 * resources with every AAR's res/ through Debian's aapt, and writes R for the app and for each
 * AAR package that its classes refer to.
 * Usage: java tools/AndroidBuild.java BASEDIR TARGETDIR RDIR
 */
public class AndroidBuild {
    /**
     * Passed with -I so android: attributes and framework resources resolve; this file must exist
     * for aapt to succeed.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        Path base = Paths.get(args[0]), target = Paths.get(args[1]), rDir = Paths.get(args[2]);
        List<Path> runtime = readList(target.resolve("aars-runtime.txt"));
        List<Path> test = new ArrayList<>(readList(target.resolve("aars-test.txt")));
        // An AAR on both lists is kept only on the runtime side, so it is not copied into
        // test-classes as well.
        test.removeAll(runtime);

        Path unpacked = target.resolve("aars");
        // Holds slash-separated package names, e.g. androidx/core taken from
        // androidx/core/R$string; sorted sets keep the output deterministic.
        Set<String> rOwners = new TreeSet<>();
        List<Path> resDirs = new ArrayList<>();
        // Several AARs can declare the same manifest package, so each package gathers a list of
        // R.txt files whose symbols are merged later.
        Map<String, List<Path>> rTxtByPackage = new TreeMap<>();
        for (Path aar : runtime) {
            Path dir = unpack(aar, unpacked);
            copyClasses(dir, target.resolve("classes"), rOwners);
            Path res = dir.resolve("res");
            // Empty res trees get no -S argument, and the rewrite runs first because aapt reads
            // the rewritten files.
            if (Files.isDirectory(res) && hasFiles(res)) {
                fixResources(res);
                resDirs.add(res);
            }
            String pkg = manifestPackage(dir.resolve("AndroidManifest.xml"));
            Path rTxt = dir.resolve("R.txt");
            if (pkg != null && Files.isRegularFile(rTxt))
                rTxtByPackage.computeIfAbsent(pkg, k -> new ArrayList<>()).add(rTxt);
        }
        // Test AARs get a throwaway owner set, so they never produce R classes, and their res is
        // neither rewritten nor linked.
        for (Path aar : test) copyClasses(unpack(aar, unpacked), target.resolve("test-classes"), new TreeSet<>());

        // Emptied each run so R files for packages no longer referenced do not linger.
        deleteTree(rDir);
        Files.createDirectories(rDir);
        Path symbols = target.resolve("r-symbols");
        Files.createDirectories(symbols);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-J", rDir.toString(), "--output-text-symbols", symbols.toString(),
                "-F", target.resolve("app-res.apk").toString(), "-I", FRAMEWORK));
        Path appRes = base.resolve("src/main/res");
        // Each -S or -A is added only when its directory exists; --auto-add-overlay lets later -S
        // trees add names absent from earlier ones.
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO puts aapt's output in the build log; any nonzero exit stops the build before R
        // files are written.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        Map<String, String> appSymbols = new HashMap<>();
        for (String line : Files.readAllLines(symbols.resolve("R.txt"))) {
            // An R.txt line such as "int string app_name 0x7f040000" splits into type int, class
            // string, name app_name and value; the limit of 4 keeps an int[] value like "{ 0x1,
            // 0x2 }" whole.
            String[] f = line.split(" ", 4);
            if (f.length == 4) appSymbols.put(f[1] + " " + f[2], line);
        }
        for (Map.Entry<String, List<Path>> e : rTxtByPackage.entrySet()) {
            String pkg = e.getKey();
            // Dotted names are compared as slashes, e.g. androidx.core against androidx/core;
            // packages whose R was never named in class bytes are skipped.
            if (!rOwners.contains(pkg.replace('.', '/'))) continue;
            Map<String, Map<String, String>> byType = new TreeMap<>();
            for (Path rTxt : e.getValue()) {
                for (String line : Files.readAllLines(rTxt)) {
                    String[] f = line.split(" ", 4);
                    if (f.length < 4) continue;
                    // Only names listed in the library's own R.txt are emitted, but with the app's
                    // final line; names missing from the app table are dropped, and duplicates
                    // across files collapse in the TreeMaps.
                    String mine = appSymbols.get(f[1] + " " + f[2]);
                    if (mine == null) continue;
                    byType.computeIfAbsent(f[1], k -> new TreeMap<>()).put(f[2], mine);
                }
            }
            writeR(rDir, pkg, byType);
        }
    }

    static List<Path> readList(Path file) throws IOException {
        // A missing file or blank content gives an empty list.
        if (!Files.exists(file)) return List.of();
        String s = Files.readString(file).trim();
        if (s.isEmpty()) return List.of();
        return Arrays.stream(s.split(File.pathSeparator)).map(Paths::get).collect(Collectors.toList());
    }

    static Path unpack(Path aar, Path into) throws IOException {
        // The directory is the file name without .aar, so two AARs with the same file name share
        // one directory.
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = into.resolve(name);
        // The stamp is created last, so an interrupted unpack lacks it and is wiped and redone on
        // the next run.
        Path stamp = dir.resolve(".unpacked");
        if (Files.exists(stamp)) return dir;
        deleteTree(dir);
        unzip(aar, dir, null);
        Files.createFile(stamp);
        return dir;
    }

    static void unzip(Path zip, Path dir, Set<String> rOwners) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(zip))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory()) continue;
                String n = e.getName();
                // A null owner set means AAR extraction, which keeps everything; a jar copy drops
                // META-INF entries except services files.
                if (rOwners != null && (n.startsWith("META-INF/") && !n.startsWith("META-INF/services/"))) continue;
                Path out = dir.resolve(n).normalize();
                // Entries whose normalized path leaves the destination are skipped.
                if (!out.startsWith(dir)) continue;
                Files.createDirectories(out.getParent());
                byte[] bytes = in.readAllBytes();
                // A later entry at the same path overwrites an earlier one, so the last jar copied
                // wins.
                Files.write(out, bytes);
                if (rOwners != null && n.endsWith(".class")) collectROwners(bytes, rOwners);
            }
        }
    }

    static final Pattern R_REF = Pattern.compile("([A-Za-z0-9_/]+)/R\\$");

    static void collectROwners(byte[] classBytes, Set<String> owners) {
        // ISO-8859-1 maps each byte to one char, so constant-pool text like com/foo/R$id matches
        // and yields com/foo; matching text anywhere in the bytes counts.
        Matcher m = R_REF.matcher(new String(classBytes, StandardCharsets.ISO_8859_1));
        while (m.find()) owners.add(m.group(1));
    }

    static void copyClasses(Path aarDir, Path classes, Set<String> rOwners) throws IOException {
        List<Path> jars = new ArrayList<>();
        // classes.jar is copied first, then the jars in libs in listing order.
        if (Files.exists(aarDir.resolve("classes.jar"))) jars.add(aarDir.resolve("classes.jar"));
        Path libs = aarDir.resolve("libs");
        if (Files.isDirectory(libs)) try (Stream<Path> s = Files.list(libs)) {
            s.filter(f -> f.toString().endsWith(".jar")).forEach(jars::add);
        }
        for (Path jar : jars) unzip(jar, classes, rOwners);
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile("<attr\\s+format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")|<attr\\s+(name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"");
    static final Pattern NEW_ID = Pattern.compile("@\\+id/([A-Za-z0-9_.]+)");
    static final Pattern DECLARED_ID = Pattern.compile("<item\\s+(?:type=\"id\"\\s+name=\"([^\"]+)\"|name=\"([^\"]+)\"\\s+type=\"id\")");

    /** Rewrites the aapt2-era constructs that aapt 1 rejects (see notes/build.md). */
    static void fixResources(Path res) throws IOException {
        Set<String> newIds = new TreeSet<>(), declared = new HashSet<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()); }
        for (Path f : files) {
            String text = Files.readString(f);
            // Turns <id name="x"/> into an id item, and strips format from an attr naming an
            // android: attribute in either attribute order, keeping the rest of the tag.
            String fixed = ANDROID_ATTR_FORMAT.matcher(ID_TAG.matcher(text).replaceAll("<item type=\"id\" name=\"$1\"/>"))
                    .replaceAll(r -> "<attr " + (r.group(1) != null ? r.group(1) : r.group(2)));
            if (!fixed.equals(text)) Files.writeString(f, fixed);
            Matcher m = NEW_ID.matcher(fixed);
            while (m.find()) newIds.add(m.group(1));
            // Declarations count only from files directly inside a values* directory.
            if (f.getParent().getFileName().toString().startsWith("values")) {
                Matcher d = DECLARED_ID.matcher(fixed);
                while (d.find()) declared.add(d.group(1) != null ? d.group(1) : d.group(2));
            }
        }
        // An @+id/title in a layout with no matching id item makes one generated item named title.
        newIds.removeAll(declared);
        if (newIds.isEmpty()) return;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : newIds) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        Files.createDirectories(res.resolve("values"));
        Files.writeString(res.resolve("values/zz_declared_ids.xml"), sb.append("</resources>\n").toString());
    }

    static String manifestPackage(Path manifest) throws IOException {
        if (!Files.exists(manifest)) return null;
        // Takes the first package attribute in the manifest text; none gives null, which skips
        // that AAR's R.txt.
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    static void writeR(Path rDir, String pkg, Map<String, Map<String, String>> byType) throws IOException {
        StringBuilder sb = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, Map<String, String>> t : byType.entrySet()) {
            sb.append("  public static final class ").append(t.getKey()).append(" {\n");
            for (String line : t.getValue().values()) {
                String[] f = line.split(" ", 4);
                // An int[] value "{ 0x1, 0x2 }" becomes "{0x1, 0x2}"; other values are copied as
                // they are.
                String value = f[0].equals("int[]") ? "{" + f[3].replaceAll("[{}]", "").trim() + "}" : f[3];
                sb.append("    public static final ").append(f[0]).append(' ').append(f[2]).append(" = ").append(value).append(";\n");
            }
            sb.append("  }\n");
        }
        Path out = rDir.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(out.getParent());
        Files.writeString(out, sb.append("}\n").toString());
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their parents, so each directory is empty when
            // deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }
}
