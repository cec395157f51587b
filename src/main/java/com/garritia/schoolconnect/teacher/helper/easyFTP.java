/*
 * Wraps an Apache Commons Net FTPClient for a connect, transfer and disconnect sequence. connect
 * must succeed before the directory, listing, upload or download calls, which all act on the
 * client's current remote directory, and disconnect ends the session. Login, store and retrieve
 * results that the client reports as false are turned into IOExceptions carrying the server's
 * reply text, so callers only need to catch exceptions. The client can be replaced or exposed
 * through setFtpClient and getFtpClient, and every method acts on whichever client is current.
 */
package com.garritia.schoolconnect.teacher.helper;

import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.io.CopyStreamAdapter;

public class easyFTP {
    private GetUploadStatus getUploadStatus;
    CopyStreamAdapter streamListener;
    private FTPClient mFtpClient = null;

    public easyFTP() {
        this.mFtpClient = new FTPClient();
        // The connect timeout is in milliseconds, here 10 seconds, and setTimeout replaces it.
        mFtpClient.setConnectTimeout(10 * 1000);

    }

    public void setInterface(GetUploadStatus getUploadStatus) {
        this.getUploadStatus = getUploadStatus;
    }

    public void setFtpClient(FTPClient mFtpClient) {
        this.mFtpClient = mFtpClient;
    }

    /**
     * The boolean result is ignored and exceptions are only printed, so the caller never learns
     * whether the server accepted compressed mode.
     */
    public void useCompressedTransfer(){
        try {
            mFtpClient.setFileTransferMode(FTP.COMPRESSED_TRANSFER_MODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Lists names in the current remote directory. Commons Net returns null when it cannot obtain
     * the listing.
     */
    public String[] listName() throws Exception {
        try {
            return mFtpClient.listNames();
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Returns false, not an exception, when the server rejects the directory change.
     */
    public boolean setWorkingDirectory(String directoryname) throws Exception {
        try {
            return mFtpClient.changeWorkingDirectory(directoryname);
        } catch (Exception e) {
            throw e;
        }
    }

    public FTPClient getFtpClient() {
        return mFtpClient;
    }

    /**
     * Takes seconds, so 30 becomes 30000 ms. It only affects connections opened afterwards.
     */
    public void setTimeout(int timeout) throws Exception {
        try {
            mFtpClient.setConnectTimeout(timeout * 1000);

        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Creates a directory relative to the current remote directory. A false result means the
     * server refused.
     */
    public boolean makeDir(String directoryname) throws Exception {
        try {
            return mFtpClient.makeDirectory(directoryname);

        } catch (Exception e) {
            throw e;

        }
    }

    public void disconnect() {
        try {
            mFtpClient.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Any exception is swallowed and reported as false, the same result as a refused rename.
     */
    public boolean rename(String oldname, String newName) {
        try {
            return mFtpClient.rename(oldname, newName);
        } catch (Exception e) {

        }
        return false;

    }

    public void connect(String hostname, String username, String password)
            throws Exception {
        try {
            try {
                // Connect errors are printed and passed back to the caller.
                mFtpClient.connect(hostname);
            } catch (Exception ex) {
                ex.printStackTrace();
                throw ex;
            }
            // A rejected login returns false, which is logged and passed back as an IOException.
            boolean isEasyFTPConnected = mFtpClient.login(username, password);
            Log.e("isEasyFTPConnected", String.valueOf(isEasyFTPConnected));
            if (!isEasyFTPConnected)
                throw new IOException("FTP login refused: " + mFtpClient.getReplyString());

        } catch (SocketException e) {
            throw e;
        } catch (UnknownHostException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        }

    }

    public void uploadFile(String sourceFileFullPath) throws Exception {
        try {
            File source = new File(sourceFileFullPath);
            mFtpClient.setFileType(FTP.BINARY_FILE_TYPE);
            // Binary type keeps the bytes unchanged, and passive mode makes the client open the
            // data connection. Both settings stay on the client for later transfers.
            mFtpClient.enterLocalPassiveMode();
            FileInputStream in = new FileInputStream(source);

            // The file is stored under its bare name in the current remote working directory. A
            // false result is logged and passed back as an IOException.
            boolean status;
            try {
                status = mFtpClient.storeFile(source.getName(), in);
            } finally {
                in.close();
            }

            Log.e("Status", String.valueOf(status));
            if (!status)
                throw new IOException("FTP store refused: " + mFtpClient.getReplyString());

        } catch (Exception e) {
            Log.e("Exception2",e.toString());
            throw e;
        }

    }
    /**
     * Unlike the path overload, this does not enter passive mode, so the data connection uses
     * whatever mode the client was last set to.
     */
    public void uploadFile(InputStream in,String name) throws Exception {
        try {
            mFtpClient.setFileType(FTP.BINARY_FILE_TYPE);
            boolean status= mFtpClient.storeFile(name, in);
            Log.e("Status", String.valueOf(status));
            // Closes the caller's stream after storeFile returns and before checking the result.
            in.close();
            if (!status)
                throw new IOException("FTP store refused: " + mFtpClient.getReplyString());

        } catch (Exception e) {
            throw e;
        }

    }

    public void downloadFile(String fileRemotePath, String destinationFullPath)
            throws Exception {
        OutputStream outputStream = null;
        try {
            File outFile = new File(destinationFullPath);
            File outFileFolderPath = outFile.getParentFile();
            if (!outFileFolderPath.exists()) {
                // Only the last missing folder level is created, so the grandparent folder must
                // already exist for the FileOutputStream to open.
                outFileFolderPath.mkdir();
            }
            outputStream = new BufferedOutputStream(new FileOutputStream(outFile));
            mFtpClient.setFileType(FTP.BINARY_FILE_TYPE);
            // Writes through a buffer, so the bytes are only guaranteed to be in the file once the
            // stream is closed in the finally block.
            boolean status = mFtpClient.retrieveFile(fileRemotePath, outputStream);
            Log.e("Status", String.valueOf(status));
            if (!status)
                throw new IOException("FTP retrieve refused: " + mFtpClient.getReplyString());

        } catch (Exception e) {
            throw e;
        }finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    throw e;
                }
            }
        }
    }
}
