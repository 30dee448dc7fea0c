/*
 * Read-only block of host figures: prices, video counts, balances, income totals and counts of
 * sent text, photos and video. The number types differ between fields: price, totalIncome and
 * incomeBalance are float, monthlyIncome is long and the rest are int, so arithmetic that mixes
 * them must mind the conversions.
 */
package com.ellarex.facetoface.data.model;

public class HostInfo {
    /**
     * Float, unlike audioPrice, which is an int, so a fractional value can be held here but not
     * there.
     */
    private float price;
    private int audioPrice;
    private int connectVideo;
    private int receiveVideo;
    private int balance;
    private float totalIncome;
    private float incomeBalance;
    /**
     * The only long field; it can hold values past the int limit of 2,147,483,647.
     */
    private long monthlyIncome;
    private int balanceCash;
    private int totalSendText;
    private int totalSendPhoto;
    private int totalSendVideo;

    public float getPrice() {
        return price;
    }

    public int getAudioPrice() {
        return audioPrice;
    }

    public int getConnectVideo() {
        return connectVideo;
    }

    public int getReceiveVideo() {
        return receiveVideo;
    }

    public int getBalance() {
        return balance;
    }

    public float getTotalIncome() {
        return totalIncome;
    }

    public float getIncomeBalance() {
        return incomeBalance;
    }

    public long getMonthlyIncome() {
        return monthlyIncome;
    }

    public int getBalanceCash() {
        return balanceCash;
    }

    public int getTotalSendText() {
        return totalSendText;
    }

    public int getTotalSendPhoto() {
        return totalSendPhoto;
    }

    public int getTotalSendVideo() {
        return totalSendVideo;
    }

}
