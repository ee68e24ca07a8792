/*
 * Holds one quote's id, text, author and language as public fields set once by the constructor,
 * unchecked.
 */
package com.rentalix.info;

public class QuoteSearchInfo {
	public Integer quoteId;
	public String quoteDesc;
	public String author;
	public String language;
    public QuoteSearchInfo(Integer quoteId, String quoteDesc, String author, String language) {
        this.quoteId = quoteId;
        this.quoteDesc = quoteDesc;
        this.author = author;
        this.language = language;
    }
 }
