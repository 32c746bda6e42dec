/*
 * Scans either one readable file or every readable file under a directory with ViRobotLog, after
 * giving it the properties path from the third argument. For a directory, it walks the tree
 * recursively, writes each readable file's canonical path on its own line to a list file in the
 * working directory, reads that list back to scan each entry, and then deletes the list. I/O
 * problems are printed to standard error rather than thrown.
 */
package com.brametia.avsb.main;

import com.brametia.avsb.lib.ViRobotLog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class AVSBLogAPI {

    /**
     *
     * @param args
     * first input The directory or file to scan
     * second input Scan Option
     * third input properties
     */

    public static void main(String[] args) {
        // Fewer than three arguments stops the run, while extra arguments only print a message and
        // are then ignored.
        if(args.length < 3) {
            System.err.println("Input path, scan option, properties");
            return;
        }
        else if(args.length > 3)
            System.err.println("Input data");

        File file = new File(args[0]);

        // This must be set before any scanFile call.
        ViRobotLog.setConfigPropertiesPath(args[2]);

        if(file.isDirectory()){
            // The path is relative, so the list goes into the process working directory, and any
            // earlier file with that name is overwritten.
            String txtList = "./filelist.txt";
            writePath(file, txtList);

            BufferedReader bfr = null;
            try {
                bfr = new BufferedReader(new FileReader(txtList));

                String line;
                while ((line = bfr.readLine()) != null) {
                    // The scan option is parsed again for each listed path.
                    ViRobotLog.scanFile(line, Integer.parseInt(args[1]), null);
                }
            } catch (FileNotFoundException e) {
                System.err.println("DirectoryFileList File Not Found Exception : " + e.getMessage());
            } catch (IOException e) {
                System.err.println("DirectoryFileList IOException : " + e.getMessage());
            } finally {
                if(bfr != null) {
                    try {
                        bfr.close();
                    } catch (IOException e) {
                        System.err.println("scanVrSDK BufferedReader Close IOException : " + e.getMessage());
                    }
                }

                // Because this runs in finally, the list is removed even when reading it fails.
                deletePath(txtList);
            }
        }
        else{
            // A path that does not exist is not a directory and cannot be read, so it also ends
            // here with "Scan Error".
            if (file.canRead()){
                ViRobotLog.scanFile(args[0], Integer.parseInt(args[1]), null);
            }
            else{
                System.err.println("Scan Error");
            }
        }
    }

    /**
     * deletePath(txtList)
     * 전체파일 경로가 있는 txtList 파일을 삭제한다.
     *
     * @param txtList
     */
    public static void deletePath(String txtList){
        File file = new File(txtList);
        if (file.exists()){
            file.delete();
        } else{
            System.err.println("File is Not Exists");
        }
    }

    /**
     * dirSearch(dir, fw)
     * 폴더내부에 폴더가 있는 경우 반복하면서 실행한다.
     * 읽을 수 있는 파일의 정규경로를 fw에 기록한다.
     *
     * @param dir
     * @param fw
     */
    public static void dirSearch(File dir, FileWriter fw) {

        if (dir.isDirectory()) {
            File[] files = dir.listFiles();
            // listFiles returns null when the directory cannot be listed, and such a directory is
            // skipped without a message.
            if (files == null) {
                return;
            }

            for (File file : files) {
                if (file.isDirectory()) {
                    dirSearch(file, fw);
                } else {
                    try {
                        // Unreadable files are skipped, and a failed write is reported for that
                        // file only, so the walk continues.
                        if (file.canRead()){
                            fw.write(file.getCanonicalPath() +"\n");
                        }
                    } catch (IOException e){
                        System.err.println("dirSearch IOException : " + e.getMessage());
                    }
                }
            }
        }
    }

    /**
     * writePath(dir, txtList)
     * 지정한 폴더 아래에 있는 모든 파일 경로를 txtList 파일에 저장한다.
     *
     * @param dir
     * @param txtList
     */
    public static void writePath(File dir, String txtList){
        File file = new File(txtList);

        FileWriter fw = null;
        try {
            // Opening without append mode empties any existing list file.
            fw = new FileWriter(file);
            dirSearch(dir, fw);
            fw.flush();
        } catch (IOException e) {
            System.err.println("writePath IOException : " + e.getMessage());
        } finally {
            if(fw != null) {
                try {
                    fw.close();
                } catch (IOException e) {
                    System.err.println("writePath FileWriter Close IOException : " + e.getMessage());
                }
            }
        }
    }
}
