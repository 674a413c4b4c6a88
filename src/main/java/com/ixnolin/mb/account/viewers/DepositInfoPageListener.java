/*
 * Refreshes a DepositInfo page when the pager selects it, if the page at that index in info.pages
 * is an ActionScreen. Scroll progress and scroll state changes are ignored.
 */
package com.ixnolin.mb.account.viewers;

import com.ixnolin.mb.ui.ActionScreen;

final class DepositInfoPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener
{
    final DepositInfo info;
    
    DepositInfoPageListener(DepositInfo info)
    {
        this.info = info;
    }

    @Override
    public void onPageSelected(int arg0)
    {
        if (this.info.pages.get(arg0) instanceof ActionScreen)
        {
            ((ActionScreen) this.info.pages.get(arg0)).refreshContent();
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2)
    {
    }

    @Override
    public void onPageScrollStateChanged(int arg0)
    {
    }
}
