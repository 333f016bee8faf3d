/*
 * Lists running processes by running ps and parsing its output, kills processes by name that run
 * as the same user as this app, and runs shell or su commands. getAllProcess collects raw ps lines
 * through a StreamConsumer thread, getProcessInfoList turns them into ProcessInfo records, and
 * killLogcatAndPsProcess finds this app's user by matching its package name, then kills the
 * matching entries. The static command helpers start a process, feed or drain its streams, wait
 * for it and destroy it in finally. getInstance lazily creates one shared instance that holds the
 * application context.
 */
package net.zenvotro.winbase.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.zenvotro.winbase.winlog.WinLog;

@SuppressLint("DefaultLocale")
public class UtilsProcess {
    private Context mContext;
    private static final String TAG = UtilsProcess.class.getSimpleName();
    /**
     * Lazily created single instance; the static command helpers do not use it.
     */
    private static UtilsProcess UtilsProcess;

    private UtilsProcess(Context ctx) {
        // Only the application context is kept, so the single instance does not hold on to an
        // Activity that was passed in.
        this.mContext = ctx.getApplicationContext();
    }

    /**
     * Synchronized so concurrent first calls create one instance; the context of the first call is
     * used and later contexts are ignored.
     */
    public static synchronized UtilsProcess getInstance(Context ctx) {
        if (null == UtilsProcess) {
            UtilsProcess = new UtilsProcess(ctx);
        }

        return UtilsProcess;
    }

    private List<ProcessInfo> getProcessInfoList(List<String> orgProcessList) {
        List<ProcessInfo> procInfoList = new ArrayList<ProcessInfo>();
        // Index 0 is skipped as the ps header row.
        for (int i = 1; i < orgProcessList.size(); i++) {
            // Splitting on single spaces and dropping empty tokens collapses runs of spaces; a row
            // like "u0_a45  1234  567 ... com.app" gives user u0_a45, pid 1234, ppid 567 and the
            // name from column 8, while rows with any other token count, such as names containing
            // spaces, are dropped.
            String[] proStr = orgProcessList.get(i).split(" ");
            List<String> orgInfo = new ArrayList<String>();
            for (String str : proStr) {
                if (!"".equals(str)) {
                    orgInfo.add(str);
                }
            }
            // Only lines with nine columns are parsed
            if (orgInfo.size() == 9) {
                ProcessInfo pInfo = new ProcessInfo();
                pInfo.user = orgInfo.get(0);
                pInfo.pid = orgInfo.get(1);
                pInfo.ppid = orgInfo.get(2);
                pInfo.name = orgInfo.get(8);
                procInfoList.add(pInfo);
            }
        }
        return procInfoList;
    }

    /**
     * Returns the raw stdout lines of ps with the header included; on failure it returns whatever
     * lines were read so far, possibly none.
     */
    private List<String> getAllProcess() {
        List<String> orgProcList = new ArrayList<String>();
        Process proc = null;
        try {
            proc = Runtime.getRuntime().exec("ps");
            // stderr is drained and discarded on its own thread so a full error pipe cannot stall
            // ps.
            StreamConsumer errorConsumer = new StreamConsumer(
                    proc.getErrorStream());
            // Only this consumer writes to orgProcList, and the join below makes its additions
            // visible to this thread.
            StreamConsumer outputConsumer = new StreamConsumer(
                    proc.getInputStream(), orgProcList);
            errorConsumer.start();
            outputConsumer.start();
            // The consumer threads are joined after waitFor so the returned list is complete
            // before the caller reads it.
            proc.waitFor();
            outputConsumer.join();
            errorConsumer.join();
        } catch (Exception e) {
            WinLog.e(e);
        } finally {
            try {
                proc.destroy();
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
        return orgProcList;
    }

    /*
     * Obtain applications pack name corresponding to the user name
     */
    private String getAppUser(String packName, List<ProcessInfo> allProcList) {
        String user;
        for (ProcessInfo processInfo : allProcList) {
            if (processInfo.name.equals(packName)) {
                user = processInfo.user;
                return user;
            }
        }
        user = null;
        return user;
    }

    /**
     * Names are compared against the lowercased process name, so callers must pass lowercase names
     * to match. If this app's own process is not found, myUser is null, no user equals it and
     * nothing is killed.
     */
    public void killLogcatAndPsProcess(String... processName) {

        List<String> orgProcessList = getAllProcess();
        List<ProcessInfo> processInfoList = getProcessInfoList(orgProcessList);

        String packName = mContext.getPackageName();
        String myUser = getAppUser(packName, processInfoList);

        for (ProcessInfo processInfo : processInfoList) {
            for (String pName : processName) {
                if (processInfo.name.toLowerCase().equals(pName)
                        && processInfo.user.equals(myUser)) {
                    // parseInt throws NumberFormatException if the pid column of a nine-column row
                    // is not numeric.
                    android.os.Process.killProcess(Integer
                            .parseInt(processInfo.pid));
                }

            }
        }
    }

    /**
     * Applications of the mobile Access to SD card, privileged commands, such as: chmod 777 /mnt/sdcard
     *
     * @param command
     *            Root command
     * @return boolean Executed successfully or not
     */
    public static boolean runRootCommand(String command)
            throws IOException, InterruptedException {
        Process process = null;
        DataOutputStream os = null;
        try {
            // Returns true only when the shell exits with status 0; a nonzero status or an
            // IOException gives false.
            process = Runtime.getRuntime().exec("su");
            os = new DataOutputStream(process.getOutputStream());
            // The command and then an exit line go to su's stdin, so the shell runs the command
            // and ends, which lets waitFor return.
            os.writeBytes(command + "\n");
            os.writeBytes("exit" + "\n");
            os.flush();
            // InterruptedException from waitFor is not caught here and reaches the caller.
            if (process.waitFor() != 0) {
                return false;
            }
        } catch (IOException e) {
            WinLog.e(e);
            return false;
        } finally {
            // The stream is closed and the su process destroyed on every path, including the early
            // returns.
            try {
                if (os != null) {
                    os.close();
                }
                process.destroy();
            } catch (Exception e) {
                WinLog.e(e);
            }
        }
        return true;
    }

    /*
     * Runs a fixed command in a shell and returns its output; the parameters are not used.
     */
    public static String execute(String cmmand, String directory) throws IOException {
        String result = "";
        try {
            Process process = Runtime.getRuntime().exec("sh");
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("adb shell" + "\n");
            os.writeBytes("exit" + "\n");
            os.flush();
            os.close();
            // Output is read only after the shell exits, in 1024-byte chunks decoded with the
            // platform charset and appended to result.
            process.waitFor();
            InputStream is = process.getInputStream();
            byte[] b = new byte[1024];
            int readbytes = -1;
            while ((readbytes = is.read(b)) != -1) {
                result += new String(b, 0, readbytes);
            }
            is.close();
        } catch (Exception e) {
            WinLog.e(e);
        }
        return result;
    }

    /**
     * Runs the given argv directly, without a shell; both output streams are drained and discarded
     * on threads so the child cannot block on a full pipe.
     */
    public static void execCommand(String... command) {
        Process process = null;
        try {
            // Execute command
            process = new ProcessBuilder().command(command).start();
            new StreamConsumer(process.getInputStream()).start();
            new StreamConsumer(process.getErrorStream()).start();
            process.waitFor();
            System.out.println("---");
        } catch (IOException e) {
            WinLog.e(e);
        } catch (InterruptedException e) {
            WinLog.e(e);
            // Restores the interrupt flag so callers can still see the interruption.
            Thread.currentThread().interrupt();
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Reads a stream line by line until it ends; lines are kept only when a list was given and are
     * otherwise read and discarded.
     */
    private static class StreamConsumer extends Thread {
        InputStream is;
        List<String> list;

        StreamConsumer(InputStream is) {
            this.is = is;
        }

        StreamConsumer(InputStream is, List<String> list) {
            this.is = is;
            this.list = list;
        }

        @Override
        public void run() {
            try {
                InputStreamReader isr = new InputStreamReader(is);
                BufferedReader br = new BufferedReader(isr);
                String line = null;
                while ((line = br.readLine()) != null) {
                    if (null != list) {
                        list.add(line);
                    }
                }
            } catch (IOException e) {
                WinLog.e(e);
            }
        }
    }

    /**
     * One parsed ps row; every field holds the raw column text.
     */
    class ProcessInfo {
        public String user;
        public String pid;
        public String ppid;
        public String name;

        @Override
        public String toString() {
            String str = "user=" + user + " pid=" + pid + " ppid=" + ppid
                    + " name=" + name;
            return str;
        }
    }

}
