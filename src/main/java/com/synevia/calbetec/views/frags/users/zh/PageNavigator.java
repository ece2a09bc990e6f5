package com.synevia.calbetec.views.frags.users.zh;

import com.synevia.calbetec.views.frags.CallbackFragment;

/**
 * Moves a login or register page on to the next page of its host.
 */
public class PageNavigator {

    /**
     * The fragment's callback must be set.
     */
    public static void navigate(CallbackFragment fragment) {
        fragment.callback.onNext(fragment);
    }
}
