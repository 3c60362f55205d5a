/*
 * Converts between a seek-bar percentage, millisecond positions and a clock-style text, working in
 * whole seconds throughout.
 */
package com.telrivan.vajirvudh.model;

public class Utilities {
    /**
     * Truncates the total to whole seconds before applying the percentage, so the result is always
     * a whole second in milliseconds; e.g. progress 50 and total 125500 give 125 s, then 62.5, cut
     * to 62, returning 62000.
     */
    public int progressToTimer(int progress, int totalDuration) {
        int currentDuration;
        totalDuration = totalDuration / 1000;
        currentDuration = (int) ((((double)progress) / 100) * totalDuration);

        // return current duration in milliseconds
        return currentDuration * 1000;
    }
    /**
     * Both values are cut to whole seconds before dividing, and the percentage is truncated; e.g.
     * 30500 of 120000 ms gives 30/120, which is 25.
     */
    public int getProgressPercentage(long currentDuration, long totalDuration){
        double percentage = (double) 0;

        long currentSeconds = (int) (currentDuration / 1000);
        long totalSeconds = (int) (totalDuration / 1000);

        // calculating percentage
        percentage =(((double)currentSeconds)/totalSeconds)*100;

        // return percentage
        return (int)percentage;
    }

    /**
     * Prints hours only when there is at least one, and pads seconds but not minutes to two
     * digits; e.g. 65000 ms gives "1:05" and 3725000 ms gives "1:2:05".
     */
    public String milliSecondsToTimer(long milliseconds){
        String finalTimerString = "";
        String secondsString = "";

        // Convert total duration into time
        int hours = (int)( milliseconds / (1000*60*60));
        int minutes = (int)(milliseconds % (1000*60*60)) / (1000*60);
        int seconds = (int) ((milliseconds % (1000*60*60)) % (1000*60) / 1000);
        // Add hours if there
        if(hours > 0){
            finalTimerString = hours + ":";
        }

        // Prepending 0 to seconds if it is one digit
        if(seconds < 10){
            secondsString = "0" + seconds;
        }else{
            secondsString = "" + seconds;}

        finalTimerString = finalTimerString + minutes + ":" + secondsString;

        // return timer string
        return finalTimerString;
    }
}
