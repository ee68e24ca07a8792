package com.rentalix;

/**
 * Lets a page of the host pager switch the host's horizontal paging on or off.
 */
public interface ParentRequestInterface {
    void setViewPagerStatus(Boolean status);
}
