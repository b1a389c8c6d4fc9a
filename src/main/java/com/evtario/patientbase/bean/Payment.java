/*
 * Serializable record of one payment: id, card number and amount as strings, an int status code, a
 * list of detail lines and a read flag. Each is exposed through a plain getter and setter with no
 * checks.
 */
package com.evtario.patientbase.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class Payment  implements Serializable{
	private String payment_id;/*缴费id*/
	private String card_id ; /*缴费卡号*/
	private String card_money ;
	/**
	 * Status is an int code whose values are not defined in this class.
	 */
	private int payment_status;/*居家缴费类型*/
	private ArrayList<String> detail_array;
	/**
	 * read defaults to false until setRead is called.
	 */
	private boolean read;
	public void setDetail_array(ArrayList<String> detail_array){
		this.detail_array = detail_array;
	}
	public void setPayment_id(String payment_id){
		this.payment_id = payment_id;
	}
	public void setCard_id(String card_id){
		this.card_id = card_id;
	}
	public void setPayment_status(int payment_status){
		this.payment_status = payment_status;
	}
	public void setCard_money(String card_money){
		this.card_money = card_money;
	}
	public ArrayList<String> getDetail_array(){
		return this.detail_array;
	}
	public String getPayment_id(){
		return this.payment_id;
	}
	public String getCard_id(){
		return this.card_id;
	}
	public int getPayment_status(){
		return this.payment_status;
	}
	public String getCard_money(){
		return this.card_money;
	}
	public boolean isRead() {
		return read;
	}
	public void setRead(boolean read) {
		this.read = read;
	}
}
