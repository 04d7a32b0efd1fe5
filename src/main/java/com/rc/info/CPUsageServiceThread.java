/*
 * A background thread that estimates overall CPU usage in percent from the aggregate first line of
 * /proc/stat. run takes a baseline reading, waits 50 ms, takes a second reading and computes busy
 * time over total time between the two. When the result is positive, it publishes the value to an
 * AtomicInteger that other threads read through getRate. getTotalCpuTime fills the shared Status
 * counters, which run reads right after each call.
 */
package com.rc.info;

import android.content.Context;

import com.rc.utils.Logger;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.atomic.AtomicInteger;

public class CPUsageServiceThread extends Thread{
    /**
     * Atomic because this thread writes it while callers read it through getRate from other
     * threads; it reads 0 until the first positive sample.
     */
    private AtomicInteger rate=null;
    /**
     * Pause in milliseconds after a sample has been published, before the next baseline is taken.
     */
    private long sleepTime=2000;
    private Context context;
    /**
     * Overwritten by every getTotalCpuTime call, so its idletime belongs to whichever reading ran
     * last.
     */
    private Status sStatus = new Status();
    /**
     * Caps the loop at ten passes; failed reads and non-positive samples also use up a pass.
     */
    private int maxCount =10;
    private boolean init =true;
    private long initTotalCpuTime;
    private long initTotalUsedCpuTime ;
    public CPUsageServiceThread(Context context) {
        this.context=context;
        rate=new AtomicInteger(0);
    }
    public int getRate(){
        return rate.get() ;
    }
    /**
     * Holds the seven jiffy counters of one /proc/stat reading; getTotalTime is their sum.
     */
    static class Status{
        public long usertime;
        public long nicetime;
        public long systemtime;
        public long idletime;
        public long iowaittime;
        public long irqtime;
        public long softirqtime;
        public long getTotalTime(){
            return (usertime+nicetime+systemtime+idletime+iowaittime+irqtime+softirqtime);
        }
    }
    @Override
    public void run() {
        // Post-decrement: passes run while the count is 10 down to 1, so there are exactly ten
        // passes.
        while(this.maxCount-->0){
            try{
                long currentTotalCpuTime;
                long currentIdleTime,currentTotalUsedCpuTime;
                if(init==true){
                    initTotalCpuTime=getTotalCpuTime();
                    // A result of 0 means the file could not be read, so the thread waits 50 ms
                    // and retries, spending one pass.
                    if(initTotalCpuTime>0){
                        // Busy time equals total minus idle, taken from the Status values filled
                        // by the call just above.
                        initTotalUsedCpuTime = initTotalCpuTime - sStatus.idletime ;
                    }
                    else{
                        Thread.sleep(50);
                        continue;
                    }
                    init=false;
                }
                Thread.sleep(50);
                currentTotalCpuTime = getTotalCpuTime();
                // An unchanged total would make the divisor below zero, so that case is skipped.
                if ( currentTotalCpuTime > 0 && currentTotalCpuTime != initTotalCpuTime) {
                    currentIdleTime = sStatus.idletime ;
                    currentTotalUsedCpuTime = currentTotalCpuTime - currentIdleTime ;
                    // For example, a baseline total of 1000 with idle 600 gives busy 400; a
                    // current total of 1100 with idle 660 gives busy 440, so the rate is
                    // (440-400)*100/(1100-1000) = 40.
                    int cpuRate=(int)((currentTotalUsedCpuTime - initTotalUsedCpuTime)*100/(currentTotalCpuTime - initTotalCpuTime));
                    if(cpuRate>0) {
                        rate.set(cpuRate);
                        // Resets the baseline so the next sample measures a fresh window; a
                        // non-positive rate keeps the old baseline, and the window grows.
                        init=true;
                        Thread.sleep(sleepTime);
                    }
                }
            }
            catch(InterruptedException e){
                Logger.i("CPUsageServiceThread.run:%s",e.getMessage());
            }
        }
    }
    public long getTotalCpuTime() {
        String[] cpuInfos = null;
        BufferedReader reader = null;
        try {
            // Only the first line is read: the aggregate line that sums all cores.
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/stat")), 1000);
            String load = reader.readLine();
            // The aggregate line starts with "cpu" followed by two spaces, so splitting on one
            // space leaves an empty token at index 1; user time is therefore at index 2.
            cpuInfos = load.split(" ");
        }
        catch(IOException ex) {
            Logger.i("CPUsageServiceThread.getTotalCpuTime:%s",ex.getMessage());
        }
        finally{
            try{
                if(reader!=null){
                    reader.close();
                }
            }    catch (IOException e){
            }
        }
        // Returns 0 on an IOException; run treats 0 as a failed reading.
        if(cpuInfos==null)
            return 0;
        // A NumberFormatException here is not caught in this method, and run only catches
        // InterruptedException, so it ends the thread.
        sStatus.usertime = Long.parseLong(cpuInfos[2].trim());
        sStatus.nicetime = Long.parseLong(cpuInfos[3].trim());
        sStatus.systemtime = Long.parseLong(cpuInfos[4].trim());
        sStatus.idletime = Long.parseLong(cpuInfos[5].trim());
        sStatus.iowaittime =Long.parseLong(cpuInfos[6].trim());
        sStatus.irqtime = Long.parseLong(cpuInfos[7].trim());
        sStatus.softirqtime = Long.parseLong(cpuInfos[8].trim());
        return sStatus.getTotalTime();
    }
}
