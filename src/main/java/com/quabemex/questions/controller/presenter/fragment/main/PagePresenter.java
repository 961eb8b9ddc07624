/*
 * An empty abstract base that ties a fragment presenter to a PageFragment view type.
 */
package com.quabemex.questions.controller.presenter.fragment.main;

import com.quabemex.questions.controller.presenter.FragmentPresenter;
import com.quabemex.questions.view.fragment.main.PageFragment;

public abstract class PagePresenter<ViewClass extends PageFragment> extends FragmentPresenter<ViewClass> {
}
