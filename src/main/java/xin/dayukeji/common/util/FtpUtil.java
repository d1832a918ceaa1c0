/*
 * Command-line FTP check: connects on port 21, switches to passive mode, logs in, prints the size
 * and name of each entry matching one remote file, then copies that file's bytes into a local file
 * named by the current time in milliseconds.
 */
package xin.dayukeji.common.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

public class FtpUtil {
    public static void main(String[] args) throws IOException {

        FTPClient ftp = new FTPClient();
        String ip = "ftp.example";
        ftp.connect(ip, 21);
        // Passive mode makes the client open the data connections for listing and download.
        ftp.enterLocalPassiveMode();
        System.out.println(ftp.login("<username>", "<password>"));

        FTPFile[] ftpFiles = ftp.listFiles("20181016/1803A2023B1D1539673796314.pdf");
        // Binary type is set before the transfer so the file's bytes are not altered by ASCII
        // conversion.
        ftp.setFileType(FTP.BINARY_FILE_TYPE);
        for(int i=0; i<ftpFiles.length; i++){
            FTPFile ftpFile = ftpFiles[i];
            System.out.println(ftpFile.getSize());
            System.out.println(ftpFile.getName());
        }

        try{
            InputStream is = ftp.retrieveFileStream("20181016/1803A2023B1D1539673796314.pdf");

            FileOutputStream fos = new FileOutputStream(new File("/Users/bob/Desktop/"+System.currentTimeMillis()+".pdf"));
            byte[] b = new byte[1024];
            int len = 0;
            // Copies 1024-byte chunks until read returns -1 at end of stream.
            while ((len = is.read(b)) != -1) {
                fos.write(b, 0, len);
            }
        } catch(IOException e) {
            e.printStackTrace();
        }
    }
}
