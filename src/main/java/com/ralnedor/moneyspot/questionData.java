/*
 * Holds a question's message text and a contact email, set through the two-argument constructor or
 * through the empty constructor plus setters.
 */
package com.ralnedor.moneyspot;

public class questionData {

	String questionMessage;
	/**
	 * Stored as given, with no format check on the address.
	 */
	String contactEmail;

	public questionData()
	{

	}

	public questionData(String questionMessage, String contactEmail)
	{
		this.questionMessage = questionMessage;
		this.contactEmail = contactEmail;
	}

	public String getQuestionMessage() {
		return this.questionMessage;
	}

	public void setQuestionMessage(String questionMessage) {
		this.questionMessage = questionMessage;
	}

	public String getContactEmail(){
		return this.contactEmail;
	}

	public void setContactEmail(String contactEmail){
		this.contactEmail = contactEmail;
	}

}
