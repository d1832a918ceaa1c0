/*
 * File helpers: writing decoded base64 or raw bytes under a local root and returning the matching
 * web path, plus whole-file text write and read. Both saveFile methods run the same sequence to
 * replace any old file and create the parent directories first. Errors are printed and turned into
 * null, except in the base64 variant, which throws IOException.
 */
package xin.dayukeji.common.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.apache.commons.codec.binary.Base64;

public class FileUtil {

    public static String saveFile(String proWebPath, String proLocalPath, String fileLocation, String base64) throws IOException {
        // Input that is null or not valid base64 yields null and writes nothing.
        if (base64 == null || !Base64.isBase64(base64)) {
            return null;
        }
        byte[] bytes = Base64.decodeBase64(base64);
        String localPath = proLocalPath + fileLocation;
        // Removing any existing file first keeps createDirectories from failing on a path that
        // exists as a file; createDirectories then makes every parent plus a directory at the
        // target path itself, which the second delete removes so Files.write can create the file
        // there.
        Files.deleteIfExists(Paths.get(localPath));
        Files.createDirectories(Paths.get(localPath));
        Files.deleteIfExists(Paths.get(localPath));
        Files.write(Paths.get(localPath), bytes);
        return proWebPath + fileLocation;
    }

    public static String saveFile(String proWebPath, String proLocalPath, String fileLocation, byte[] bytes) {
        try {
            if (bytes == null) {
                return null;
            }
            String localPath = proLocalPath + fileLocation;
            Files.deleteIfExists(Paths.get(localPath));
            Files.createDirectories(Paths.get(localPath));
            Files.deleteIfExists(Paths.get(localPath));
            Files.write(Paths.get(localPath), bytes);
            return proWebPath + fileLocation;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void writeFile(String fileName, String data) {
        try{
            // FileWriter truncates an existing file; write errors are only printed.
            FileWriter writer = new FileWriter(fileName);
            writer.write(data);
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readFile(String fileName) {
        String line;
        StringBuffer sb = new StringBuffer();
        try{
            BufferedReader in = new BufferedReader(new FileReader(fileName));

            // Lines are concatenated without their line separators, so the result is the file with
            // line breaks removed.
            for(line = in.readLine(); line != null; line = in.readLine()) {

                sb.append(line);
            }
            in.close();
        } catch(IOException e) {
            e.printStackTrace();
            return null;
        }
        return sb.toString();
    }

    /**
     * Manual check that prints the contents of one local file.
     */
    public static void main(String[] args) {
        System.out.println(FileUtil.readFile("/Users/alice/Desktop/public.pem"));
    }
}
