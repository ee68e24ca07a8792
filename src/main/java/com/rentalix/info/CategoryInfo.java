/*
 * Read-only category record: the constructor sets three private fields, and only getters expose
 * them.
 */
package com.rentalix.info;

public class CategoryInfo
{
    private String categoryname;
    private Integer categoryid;
    private String imgpathday;

    /**
     * The int id is autoboxed into the Integer field, so getCategoryId never returns null.
     */
    public CategoryInfo(int categoryId, String categoryname,String imgpathday)
    {
        this.categoryid = categoryId;
        this.categoryname = categoryname;
        this.imgpathday = imgpathday;
    }
    public String getCategoryName()
    {
        return categoryname;
    }
    public Integer getCategoryId() {return categoryid;}
    public String getImageResource() {return  imgpathday;}
}
