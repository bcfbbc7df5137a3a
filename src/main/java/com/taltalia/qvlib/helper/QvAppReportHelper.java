/*
 * Provides one shared logging and report facility built on XLog. initLogUtil must run first: it
 * fills in default log and output directories under the app files directory and installs a file
 * printer that AES-encodes each line and cleans daily files after timeoutFile hours.
 * generateReportFile then chains three steps on the io scheduler: copy the log files into the
 * output directory, write an "info" file with RSA-encrypted key material plus device and app
 * details, and zip it all into a timestamped archive while deleting the loose copies. The fields
 * logPath, outPath and callBack are shared by these steps.
 */
package com.taltalia.qvlib.helper;

import android.os.Build;
import android.text.TextUtils;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.DefaultFlattener;
import com.elvishew.xlog.printer.AndroidPrinter;
import com.elvishew.xlog.printer.Printer;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy;
import com.elvishew.xlog.printer.file.clean.CleanStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;
import com.taltalia.qvlib.base.QvBaseApp;
import com.taltalia.qvlib.util.EmitterUtils;
import com.taltalia.qvlib.util.LogUtil;
import com.taltalia.qvlib.util.QvDataUtil;
import com.taltalia.qvlib.util.QvEncryptKeyStoreUtil;
import com.taltalia.qvlib.util.QvFileUtils;
import com.taltalia.qvlib.util.QvZipUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class QvAppReportHelper {
    private String logPath;
    private String outPath;
    private String tag = "X-LOG";
    /**
     * Set only at the end of initLogUtil; later calls return at once, so a second call cannot
     * change the callback, paths or printers.
     */
    private boolean isInit = false;
    private CallBack callBack;
    /**
     * Age in hours after which the clean strategy deletes a dated log file; 24 * 4 = 96 hours,
     * four days.
     */
    private int timeoutFile = 24 * 4;

    /**
     * Holder idiom: the instance is created on first access to SingletonHolder, and class
     * initialisation runs once, so every caller gets the same object.
     */
    public static QvAppReportHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The returned text is AES-encoded and written under the App heading of the info file.
     */
    public interface CallBack {
        String onWriteInfo();
    }

    private QvAppReportHelper() {
    }

    private static class SingletonHolder {
        private static final QvAppReportHelper instance = new QvAppReportHelper();
    }

    //inner static class end ========================================================================

    private Observable<Boolean> copyFiles(final String target, final String source) {
        // Emits true once, after clearing or creating target and copying each entry of source into
        // it.
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                File targetDir = new File(target);
                if (!targetDir.exists()) {
                    LogUtil.i("files create ret: " + targetDir.mkdirs());
                } else {
                    // Clearing the target keeps the info file and zip from an earlier report out
                    // of the new one.
                    QvFileUtils.delAllFile(target);
                    LogUtil.i("clear files");
                }

                File sourceDir = new File(source);
                if (sourceDir.isDirectory()) {
                    String[] files = sourceDir.list();
                    LogUtil.i("file size = " + (files != null ? files.length : "null"));
                    for (String fileName: files) {
                        LogUtil.i("copy file: " + fileName);
                        File file = new File(source + File.separator + fileName);
                        if (file.exists()) {
                            File fileOut = new File(target + File.separator + fileName);

                            // With short-circuit &&, createNewFile runs only if an old copy
                            // existed and was deleted; copyFile opens the target for writing
                            // either way, which creates a missing file.
                            if (fileOut.exists() && fileOut.delete() && fileOut.createNewFile()) {
                                LogUtil.i("create: " + fileName);
                            }

                            copyFile(file, fileOut);
                        }
                    }

                    emitter.onNext(true);
                    emitter.onComplete();
                }

            }
        }).subscribeOn(Schedulers.io());
    }

    private Observable<String> generatePhoneInfo(String fileFolderPath) {
        // Emits the bare name "info". The first two lines are the RSA-encrypted hex form of the
        // stored key and the RSA-encrypted cipher algorithm name; every later entry is AES-encoded
        // on its own line through writePrinter.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String fileName = "info";
                File infoFile = new File(fileFolderPath + File.separator + fileName);
                if (infoFile.exists()) {
                    LogUtil.i("delete exist file: " + infoFile.delete());
                }
                LogUtil.i("create file ret: " + infoFile.createNewFile());
                // 向文件写入对象写入信息
                try (FileWriter fileWriter = new FileWriter(infoFile);
                     BufferedWriter writer = new BufferedWriter(fileWriter)
                ) {
                    // 写文件
                    String encryptedKey = QvEncryptKeyStoreUtil.RsaEncrypt(QvDataUtil.bytesToHex(QvEncryptKeyStoreUtil.get()));
                    String encryptedAlgorithm = QvEncryptKeyStoreUtil.RsaEncrypt(QvEncryptKeyStoreUtil.getCipherAlgorithm());
                    writer.write(encryptedKey);
                    writer.newLine();
                    writer.write(encryptedAlgorithm);

                    writePrinter(writer, "手机系统信息:");
                    writePrinter(writer, "系统语言: " + Locale.getDefault().getLanguage());
                    writePrinter(writer, "系统版本号: " + Build.VERSION.RELEASE);
                    writePrinter(writer, "手机型号: " + Build.MODEL);
                    writePrinter(writer, "制造厂商: " + Build.BRAND);
                    writer.newLine();

                    writePrinter(writer, "App信息:");
                    // With no callback, the App section holds only its heading.
                    if (callBack != null) {
                        writePrinter(writer, callBack.onWriteInfo());
                    }
                    writer.newLine();
                    writer.flush();
                }
                emitter.onNext(fileName);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    private Observable<String> generateZipFile(final String targetPath) {
        // Emits only the archive name, such as "Report_" plus the current time in
        // yyyy-MM-dd_HH-mm-ss form plus ".zip", not its full path.
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // Locale.US keeps the timestamp digits ASCII whatever the device locale.
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US);
                String nowStr = simpleDateFormat.format(new Date());
                String reportName = "Report_" + nowStr + ".zip";

                File folder = new File(targetPath);
                if (!folder.isDirectory()) {
                    EmitterUtils.onError(emitter, "this file not directory");
                    return;
                }

                String[] list = folder.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String fileName) {
                        // Leaves earlier archives, and any other name containing "Report", out of
                        // the new zip.
                        return !fileName.contains("Report");
                    }
                });

                for (int i = 0; i < list.length; i++) {
                    LogUtil.i("file: " + list[i]);
                    // list() returns bare names, so each becomes a full path before zipping.
                    list[i] = targetPath + File.separator + list[i];
                }
                QvZipUtil.zipFolder(targetPath + File.separator + reportName, list);

                // 删掉除了zip文件之外的其他文件
                String[] fileList = folder.list(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String fileName) {
                        // Everything except the new archive is deleted, including older Report
                        // archives.
                        return !fileName.equals(reportName);
                    }
                });
                for (String fileName: fileList) {
                    LogUtil.i("delete file: " + fileName);
                    File file = new File(targetPath + File.separator + fileName);
                    if (file.exists()) {
                        LogUtil.i("delete file " + fileName + " ret: " + file.delete());
                    }
                }

                emitter.onNext(reportName);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Copies the whole file in one channel transfer from position 0; try-with-resources closes
     * both channels even if the transfer throws.
     */
    private static void copyFile(File source, File target) throws IOException {
        try (FileChannel in = new FileInputStream(source).getChannel();
             FileChannel out = new FileOutputStream(target).getChannel()
        ){
            out.transferFrom(in, 0, in.size());
        }
    }

    /**
     * Builds the file printer that writes into logPath: one date-named file per day, no backups,
     * AES-encoded lines and age-based cleanup.
     */
    private Printer getFilePrinter() {
        FilePrinter.Builder builder = new FilePrinter.Builder(logPath);
        builder.fileNameGenerator(new DateFileNameGenerator());
        builder.backupStrategy(new NeverBackupStrategy());
        builder.flattener(new DefaultFlattener() {
            @Override
            public CharSequence flatten(long millis, int level, String tag, String message) {
                // The full default line (time, level, tag, message) is encoded as a whole, so the
                // file holds no plain text.
                return QvEncryptKeyStoreUtil.encodeWithAesLog(super.flatten(millis, level, tag, message).toString());
            }
        });
        builder.cleanStrategy(new CleanStrategy() {
            @Override
            public boolean shouldClean(File file) {
                // Defaults to keeping the file; names that do not parse as a date are logged and
                // kept.
                boolean flag = false;
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                try {
                    // SimpleDateFormat.parse reads a leading date and may ignore trailing text;
                    // the result is midnight of that day in the default time zone.
                    Date date = sdf.parse(file.getName());
                    long dis = System.currentTimeMillis() - date.getTime();
                    // Integer division truncates: with timeoutFile 96, a file 97.2 hours past its
                    // date's midnight gives 97 and is cleaned, while one at 96.9 hours gives 96
                    // and is kept.
                    long hours = dis / (1000 * 60 * 60);
                    if (hours > timeoutFile) {
                        flag = true;
                    }
                } catch (ParseException e) {
                    LogUtil.printStackTrace(e);
                }
                return flag;
            }
        });
        return builder.build();
    }

    /**
     * The line break comes before the text, so each entry starts on a new line after whatever was
     * written last, with no trailing newline.
     */
    private void writePrinter(BufferedWriter writer, String str) throws IOException {
        writer.newLine();
        writer.write(QvEncryptKeyStoreUtil.encodeWithAesLog(str));
    }

    public Observable<String> generateReportFile() {
        // Copying clears outPath, so it must come first or it would wipe the info file and zip.
        // Each later step ignores the value from the step before and uses outPath directly.
        return copyFiles(outPath, logPath)
                .flatMap(new Function<Boolean, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Boolean aBoolean) throws Exception {
                        return generatePhoneInfo(outPath);
                    }
                })
                .flatMap(new Function<String, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(String s) throws Exception {
                        return generateZipFile(outPath);
                    }
                });
    }

    /**
     * Paths set through the setters before this call are kept; null or empty ones fall back to
     * logs/ and logs_out under the app files directory.
     */
    public void initLogUtil(boolean isEncrypt, CallBack callBack) {
        if (isInit) {
            return;
        }
        this.callBack = callBack;

        if (TextUtils.isEmpty(logPath)) {
            logPath = QvBaseApp.getInstance().getFilesDir() + File.separator + "logs" + File.separator;
        }

        if (TextUtils.isEmpty(outPath)) {
            outPath = QvBaseApp.getInstance().getFilesDir() + File.separator + "logs_out";
        }

        LogConfiguration.Builder builder = new LogConfiguration.Builder();
        // Integer.MIN_VALUE is below every log level, so nothing is filtered out.
        builder.logLevel(Integer.MIN_VALUE);
        builder.tag(tag);
        builder.t();
        LogConfiguration logConfig = builder.build();
        AndroidPrinter printer = new AndroidPrinter();
        // When isEncrypt is true, entries go to both the Android log and the encoded file;
        // otherwise they go only to the file.
        if (isEncrypt) {
            XLog.init(logConfig, printer, getFilePrinter());
        } else {
            XLog.init(logConfig, getFilePrinter());
        }
        isInit = true;
        // Tells LogUtil that XLog has been initialised.
        LogUtil.setIsXLogInit(true);
    }

    //getter and setter start =======================================================================

    public String getLogPath() {
        return logPath;
    }

    /**
     * The file printer captures logPath when initLogUtil builds it; generateReportFile reads the
     * field on every call.
     */
    public void setLogPath(String logPath) {
        this.logPath = logPath;
    }

    public String getOutPath() {
        return outPath;
    }

    public void setOutPath(String outPath) {
        this.outPath = outPath;
    }

    public String getTag() {
        return tag;
    }

    /**
     * Read only during initLogUtil, so a later change does not alter the logger tag.
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Value in hours. The clean strategy reads the field on every check, so a change also applies
     * after initialisation.
     */
    public void setTimeoutFile(int timeoutFile) {
        this.timeoutFile = timeoutFile;
    }
    //getter and setter end =========================================================================
}
