/*
 * Packs one or more files or folder trees into a single zip archive. Each zipFolder call opens the
 * output stream and splits every source path into its parent directory and its own name. It then
 * passes them to the recursive zipFiles helper, and finally finishes and closes the stream. Entry
 * names are relative to the source's parent, so the source's own name is the top-level entry in
 * the archive.
 */
package com.taltalia.qvlib.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class QvZipUtil {
    public static final int ZIP_SUCCEED = 0;

    /**
     * Reads the file at folderPath + filePath and stores it under the relative name filePath. For
     * example, folderPath "/data/" and filePath "logs" give entries such as "logs/a.txt". Folders
     * recurse with the same folderPath, so every name stays relative to it.
     */
    private static void zipFiles(String folderPath, String filePath, ZipOutputStream zipOutputSteam)
            throws Exception {
        LogUtil.i("zipFiles: "+folderPath+" : "+filePath);
        if (zipOutputSteam == null) {
            return;
        }
        File file = new File(folderPath + filePath);
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(filePath);
            // The input stream is closed in the finally block even if writing the entry fails,
            // while the zip stream stays open for the caller.
            FileInputStream inputStream = new FileInputStream(file);
            try {
                zipOutputSteam.putNextEntry(zipEntry);

                int len;
                byte[] buffer = new byte[4096];

                // Copies in chunks of up to 4096 bytes until read returns -1 at end of file.
                while ((len = inputStream.read(buffer)) != -1) {
                    zipOutputSteam.write(buffer, 0, len);
                }
                zipOutputSteam.closeEntry();
            } finally {
                inputStream.close();
            }
        } else {
            String fileList[] = file.list();
            // 如果没有子文件，则添加进去即可
            if (fileList.length <= 0) {
                // An empty folder gets its own entry with a trailing separator so it still appears
                // in the archive; folders with children get no entry of their own.
                ZipEntry zipEntry = new ZipEntry(filePath + File.separator);
                zipOutputSteam.putNextEntry(zipEntry);
                zipOutputSteam.closeEntry();
            }

            // 如果有子文件，遍历子文件
            for (int i = 0; i < fileList.length; i++) {
                zipFiles(folderPath, filePath + File.separator + fileList[i], zipOutputSteam);
            }
        }
    }

    public static String zipFolder(String srcFolder ,String destZipFile) throws Exception{
        ZipOutputStream zipOutputSteam = new ZipOutputStream(new FileOutputStream(destZipFile));

        File file = new File(srcFolder);

        // The parent path plus separator and the bare name make the folder's name the root of
        // every entry.
        zipFiles(file.getParent() + File.separator, file.getName(), zipOutputSteam);

        // finish writes the remaining zip data, including the central directory, before close
        // releases the file.
        zipOutputSteam.finish();
        zipOutputSteam.close();
        return destZipFile;
    }

    /**
     * Each source path becomes its own top-level entry in the same archive, resolved against its
     * own parent; ZipOutputStream rejects two sources with the same name with a ZipException.
     */
    public static String zipFolder(String destZipFile, String... srcFolder) throws Exception{
        ZipOutputStream zipOutputSteam = new ZipOutputStream(new FileOutputStream(destZipFile));

        for (String eachPath: srcFolder){
            File file = new File(eachPath);

            zipFiles(file.getParent() + File.separator, file.getName(), zipOutputSteam);
        }

        zipOutputSteam.finish();
        zipOutputSteam.close();
        return destZipFile;
    }
}
