/*
 * Copies an assets path into app storage and unpacks zip files. copyFilesFromAssets walks the
 * assets path recursively: it recreates directories under RichTextPaths.getBaseDir() and copies
 * files in 1 KB chunks. At the end of each call it tries to unzip the resulting path into
 * RichTextPaths.getUnzipDir(). upZipFile writes each archive entry below a target folder through
 * getRealFileName, which creates missing parent folders, and returns false at the first open or
 * write failure.
 */
package com.netease.avg.a13.util;

import android.content.Context;

import com.netease.avg.a13.common.xrichtext.RichTextPaths;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class A13FileUtil {
    /**
     * With a non-null context newPath is ignored, and the target is the base dir plus oldPath. A
     * recursive call for "a/b" therefore writes to base + "a/b". An empty asset listing is treated
     * as a file.
     */
    public static void copyFilesFromAssets(Context context,String oldPath,String newPath){
        String filePath = newPath;
        if(context != null) {
            filePath = RichTextPaths.getBaseDir();
            filePath += oldPath;
        }
        try{
            String fileNames[]=context.getAssets().list(oldPath);//获取assets目录下的所有文件及目录名

            if(fileNames.length>0){//如果是目录
                File file=new File(filePath);
                file.mkdirs();//递归创建目录
                for(String fileName:fileNames){
                    copyFilesFromAssets(context,oldPath+ "/" +fileName,filePath+ "/" +fileName);
                }
            }else{//如果是文件
                InputStream is=context.getAssets().open(oldPath);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(new File(filePath));
                    byte[] buffer=new byte[1024];
                    int byteCount=0;
                    while((byteCount=is.read(buffer))!=-1){//循环从输入流读取 buffer字节
                        fos.write(buffer, 0, byteCount);//将读取的输入流写入到输出流
                    }
                    fos.flush();//刷新缓冲区
                } finally {
                    closeQuietly(is);
                    closeQuietly(fos);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
        // Runs at the end of every call, recursive ones and directories included. The boolean
        // result is not used, so a path that does not open as a zip is simply passed over.
        upZipFile(filePath, RichTextPaths.getUnzipDir());
    }

    /**
     * 解压zip压缩文件到指定目录
     *
     * @param zipFile   压缩文件
     * @param folderPath 解压缩的目标目录
     * @return 解压是否成功
     */
    public static boolean upZipFile(String zipFile, String folderPath) {
        boolean result = true;
        ZipFile zfile = null;
        try {
            zfile = new ZipFile(zipFile);
        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
        // Entries are written in archive order. A file whose folder entry is missing or comes
        // later still works, because getRealFileName creates the parents.
        Enumeration zList = zfile.entries();
        ZipEntry ze = null;
        byte[] buf = new byte[1024];

        while (zList.hasMoreElements()) {
            ze = (ZipEntry) zList.nextElement();
            if (ze.isDirectory()) {
                // The entry name is joined to folderPath by plain concatenation, so folderPath
                // must end with a separator. mkdir creates only the last level.
                String dirstr = folderPath + ze.getName();
                dirstr.trim();
                File f = new File(dirstr);
                f.mkdir();
                continue;
            }
            OutputStream os = null;
            FileOutputStream fos = null;
            //ze.getName()会返回 script/start.script这样的，是为了返回实体的File
            File realFile = getRealFileName(folderPath, ze.getName());
            try {
                fos = new FileOutputStream(realFile);
            } catch (FileNotFoundException e) {
                // Returns false at once with the zip closed. Entries already written stay on disk.
                closeQuietly(zfile);
                return false;
            }
            os = new BufferedOutputStream(fos);
            InputStream is = null;
            try {
                is = new BufferedInputStream(zfile.getInputStream(ze));
                int readLen = 0;
                while ((readLen = is.read(buf, 0, 1024)) != -1) {
                    os.write(buf, 0, readLen);
                }
                is.close();
                os.close();
            } catch (IOException e) {
                closeQuietly(is);
                closeQuietly(os);
                closeQuietly(zfile);
                return false;
            }

        }

        // After the loop, result can turn false only if close fails.
        try {
            zfile.close();
        } catch (IOException e) {
            result = false;
        }

        return result;
    }

    /**
     * Ignores null and any IOException from close, so cleanup never throws.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    /**   　
     * 给定根目录，返回一个相对路径所对应的实际文件名.   　　
     * @param baseDir　　
     *            指定根目录   　　
     * @param absFileName　　
     *            相对路径名，来自于ZipEntry中的name   　　
     * @return java.io.File   　　
     * 实际的文件   　
     */
    public static File getRealFileName(String baseDir, String absFileName) {
        // Backslashes become slashes first. "a\b\c.txt" splits into [a, b, c.txt]: baseDir/a/b is
        // created if missing and baseDir/a/b/c.txt is returned. A name with no separator goes
        // straight into baseDir, and no folder is created.
        absFileName = absFileName.replace("\\", "/");
        String[] dirs = absFileName.split("/");
        File ret = new File(baseDir);
        String substr = null;
        if (dirs.length > 1) {
            for (int i = 0; i < dirs.length - 1; i++) {
                substr = dirs[i];
                ret = new File(ret, substr);
            }
            if (!ret.exists())
                ret.mkdirs();
            substr = dirs[dirs.length - 1];
            ret = new File(ret, substr);
            return ret;
        } else {
            ret = new File(ret, absFileName);
        }
        return ret;
    }

}
