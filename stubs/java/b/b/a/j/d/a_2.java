/*
 * Stand-in for the file-logging library's file printer and its builder (shrunk names, as
 * QvAppReportHelper calls them): appends each flattened line to a file in one folder, named by the
 * name generator, moves a full file aside as the backup strategy says, and deletes the files the
 * clean strategy picks whenever it starts on a new file.
 */
package b.b.a.j.d;

import android.util.Log;

import b.b.a.j.b_2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

public class a_2 implements b_2 {
    private final File folder;
    private final b.b.a.j.d.d.b_2 fileNameGenerator;
    private final b.b.a.j.d.b.c_2 backupStrategy;
    private final b.b.a.f.a_2 flattener;
    private final b.b.a.j.d.c.a_2 cleanStrategy;
    private String currentName;

    private a_2(b_2 builder) {
        folder = new File(builder.folderPath);
        fileNameGenerator = builder.fileNameGenerator;
        backupStrategy = builder.backupStrategy;
        flattener = builder.flattener;
        cleanStrategy = builder.cleanStrategy;
    }

    @Override
    public synchronized void println(int logLevel, String tag, String msg) {
        long now = System.currentTimeMillis();
        String name = fileNameGenerator.generateFileName(logLevel, now);
        if (!name.equals(currentName)) {
            currentName = name;
            clean();
        }
        if (!folder.isDirectory() && !folder.mkdirs()) {
            Log.w("FilePrinter", "cannot create " + folder);
            return;
        }
        File file = new File(folder, name);
        if (backupStrategy.shouldBackup(file)) {
            File backup = new File(folder, name + ".bak");
            if (backup.exists() && !backup.delete() || !file.renameTo(backup)) {
                Log.w("FilePrinter", "cannot back up " + file);
            }
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8)) {
            writer.write(flattener.flatten(now, logLevel, tag, msg).toString());
            writer.write('\n');
        } catch (IOException e) {
            Log.w("FilePrinter", "write " + file + " failed: " + e);
        }
    }

    private void clean() {
        File[] files = cleanStrategy == null ? null : folder.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (cleanStrategy.shouldClean(file) && !file.delete()) {
                Log.w("FilePrinter", "cannot delete " + file);
            }
        }
    }

    public static class b_2 {
        private final String folderPath;
        private b.b.a.j.d.d.b_2 fileNameGenerator = new b.b.a.j.d.d.b_2();
        private b.b.a.j.d.b.c_2 backupStrategy = new b.b.a.j.d.b.c_2();
        private b.b.a.f.a_2 flattener = new b.b.a.f.a_2();
        private b.b.a.j.d.c.a_2 cleanStrategy;

        public b_2(String folderPath) {
            this.folderPath = folderPath;
        }

        public b_2 a(b.b.a.j.d.d.b_2 fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public b_2 a(b.b.a.j.d.b.c_2 backupStrategy) {
            this.backupStrategy = backupStrategy;
            return this;
        }

        public b_2 a(b.b.a.f.a_2 flattener) {
            this.flattener = flattener;
            return this;
        }

        public b_2 a(b.b.a.j.d.c.a_2 cleanStrategy) {
            this.cleanStrategy = cleanStrategy;
            return this;
        }

        public a_2 a() {
            return new a_2(this);
        }
    }
}
