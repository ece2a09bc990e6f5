/*
 * Shows a level-by-level tree of labelled nodes for one content kind, chosen by treeType. Each row
 * in reTree holds one level of sibling WnTree nodes, and sViewPager holds one child fragment per
 * enabled (status true) node of the deepest row. Data comes from GlobalState.wnTreeMap when it is
 * cached; otherwise it comes from the presenter, which answers through onWnTreesLoaded, and both
 * paths end in loadTree. loadTree builds the rows, either along the path to the INTENT_JUMP_ID
 * node or down the first children, and populatePages then fills the pager. Label clicks go through
 * selectTreeNode and page changes through the onPageSelected callback, and together they keep the
 * rows, the checked flags and the current page in step.
 */
package com.synevia.calbetec.views.frags;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import adapter.TypedFragmentAdapter;
import adapter.WNoiseLabelAdapter;
import adapter.WNoiseTreeAdapter;

import app.presenter.WnTreePresenter2;

import butterknife.BindView;

import decoration.SpaceItemDecoration;

import com.calbetec.wellness.R;
import com.synevia.calbetec.beans.WNTreeBean;
import com.synevia.calbetec.beans.WnTree;
import com.synevia.calbetec.beans.evbus.EvEn;
import com.synevia.calbetec.beans.net.BleDev;
import com.synevia.calbetec.beans.net.ResBase;
import com.synevia.calbetec.enums.ENEVBUS;

import json.JsonUtil;
import reflect.TypeToken;

import calbetec.util.DensityUtil;
import util.CommonUtils;
import calbetec.util.GlobalState;
import calbetec.util.Logger;

import base.BaseFragment;

import com.chad.library.adapter.base.BaseQuickAdapter;

import view.BaseView;
import view.WnTreesView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class FragTreeWn extends BaseFragment<WnTreePresenter2> implements OnItemClickListener, WnTreesView {

    /**
     * Page list handed to pagerAdapter in loadTree; populatePages clears and refills this same
     * list in place rather than replacing it.
     */
    public List<BaseFragment> fragments = new ArrayList<>();
    /**
     * Created in loadTree and used by populatePages, so pages can only be built after loadTree has
     * run once with a non-empty list.
     */
    public TypedFragmentAdapter pagerAdapter;

    @BindView(R.id.fragtree_re)
    public RecyclerView reTree;
    @BindView(R.id.fragtree_svp)
    public ViewPager2 sViewPager;

    /**
     * One item (WNTreeBean) per open tree level; the last item is the deepest level, and its nodes
     * map onto the pager pages.
     */
    public WNoiseTreeAdapter adapter;


    /**
     * 树类型
     * 0 方案列表 FragPlans
     * 1 本地白噪音列表 FragWhiteNoise
     * 100 助眠treelight FragLight
     * 4 课程FragSubjectList
     */
    public int treeType = 100;


    /**
     * Looked up only for treeType 100; its category id decides which tree the presenter loads.
     */
    public BleDev dev;


    public boolean resumed;

    /**
     * Set as the adapter's empty view while a network load runs; onPause and onResume toggle its
     * visibility.
     */
    public View loadview;

    @Override
    public int getLayoutId() {
        return R.layout.fragtreewn;
    }

    @Override
    public boolean useEventBus() {
        return false;
    }

    @Override
    public BaseView getBaseView() {
        return this;
    }

    @Override
    public void initView() {
        // Item animations are off, so rows added and removed by selectTreeNode appear at once.
        reTree.setItemAnimator(null);
        reTree.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        SpaceItemDecoration spaceItemDecoration = new SpaceItemDecoration(DensityUtil.dp2px(getContext(), 10.0F), false);
        spaceItemDecoration.setIncludeEdge(true);
        reTree.addItemDecoration(spaceItemDecoration);

        adapter = new WNoiseTreeAdapter(R.layout.item_wntree_re);
        reTree.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        if (getArguments() != null) {
            // Arguments override the field default of 100: when arguments exist but lack
            // INTENT_TREEFRAGTYPE, the type becomes 0, not 100.
            treeType = getArguments().getInt("INTENT_TREEFRAGTYPE", 0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
        if (loadview != null) loadview.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (loadview != null) loadview.setVisibility(View.VISIBLE);
        resumed = true;

        // Runs on every resume, but loadTreeData returns early once the adapter has rows, so
        // coming back to the fragment does not fetch again.
        loadTreeData();
    }


    public final void loadTreeData() {
        // 列表已有数据时不再加载
        if (adapter == null || adapter.getData().isEmpty()) {


            // 树列表有缓存 使用缓存
            if (GlobalState.wnTreeMap.containsKey(treeType)) {
                // Cache hit: the cached list goes through a JSON round trip, and the parsed list,
                // not the cached object, is handed to loadTree, which checks nodes and inserts
                // "All" nodes in what it receives.
                String json = JsonUtil.toJson(GlobalState.wnTreeMap.get(treeType));
                loadTree(JsonUtil.fromJson(json, new TypeToken<List<WnTree>>() {
                }));
            }


            // 无树列表缓存 网络获取数据
            else {

                // Inflated without a parent and shown until loadTree fills the rows; a treeType
                // outside 0, 1, 4 and 100 starts no request, so the loading view stays.
                loadview = LayoutInflater.from(getContext()).inflate(R.layout.empty_loading_dot, null);
                adapter.setEmptyView(loadview);


                // 本地白噪音列表
                if (treeType == 1) {
                    presenter.loadRootTree(-1);
                } else if (treeType == 0) {
                    presenter.loadTreeByParent(-1);
                } else if (treeType == 100) {
                    // Type 100 needs a connected device; without one only a toast is shown and no
                    // request is made.
                    dev = CommonUtils.getConnectedDevice(getContext());
                    if (dev != null) {
                        presenter.loadTreeByCategory(dev.getCategoryId());
                    } else {
                        showToast(getString(R.string.dev_no_con));
                    }

                }
                // 课程列表
                else if (treeType == 4) {
                    presenter.loadChildTree(-1);
                }
            }
        }
    }

    @Override
    public WnTreePresenter2 createPresenter() {
        return new WnTreePresenter2(this);
    }


    /**
     * 树型数据侦听绑定
     */
    @Override
    public void onWnTreesLoaded(ResBase<List<WnTree>> resBase) {
        if (resBase.isSuccess()) {
            List<WnTree> list = resBase.getData();
            // On success the list is cached under treeType, so later loads of the same type skip
            // the network, and the rows are built from a list parsed back from its JSON form; on
            // failure only the server message is toasted.
            GlobalState.wnTreeMap.put(treeType, list);
            loadTree(JsonUtil.fromJson(JsonUtil.toJson(list),
                    new TypeToken<List<WnTree>>() {
                    }));
        } else {
            showToast(resBase.getMessage());
        }
    }

    @Subscribe
    public void evBus_EvEn(EvEn evEn) {
        if (evEn.getEnevbus() == ENEVBUS.TIMEZONECHANGE) {
            // 时区变化暂不处理
        }
    }

    public final void loadTree(List<WnTree> treeList) {
        // An empty result builds nothing, leaving the loading view in place.
        if (treeList == null || treeList.isEmpty()) {
            return;
        }

        // 绑定Adapter监听
        adapter.setItemClickListener(new WNoiseTreeAdapter.OnLabelClickListener() {
            @Override
            public void onLabelClick(int pos, WNoiseLabelAdapter adapter, int clickPos) {
                WnTree tree = adapter.getItem(clickPos);
                // Clicking the label that is already checked is ignored; any other label goes to
                // selectTreeNode with its row index pos and label index clickPos.
                if (tree.isChecked()) {
                    Logger.logMessage("当前项已选中！");
                    return;
                }

                // 关闭旧树并 普通打开第一个子叶以下 选中秀一遍
                onTreeItemClicked(FragTreeWn.this, tree, pos, adapter, clickPos);
            }
        });

        //绑定页面
        sViewPager.setUserInputEnabled(false);
        // With swiping turned off, pages change only through setCurrentItem calls; the adapter
        // uses the child fragment manager and this fragment's lifecycle.
        pagerAdapter = new TypedFragmentAdapter(getChildFragmentManager(), getLifecycle());
        pagerAdapter.setFragments(fragments);
        sViewPager.setOffscreenPageLimit(1);
        sViewPager.setAdapter(pagerAdapter);
        sViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the deepest row in step with the page. A node counts as shown when it is
                // enabled and pageIndexOf maps its label index to position. Shown nodes are
                // checked, scrolled into view and, if they have children, expanded through
                // selectTreeNode; other nodes are unchecked. Example: with statuses T, F, T,
                // position 1 matches label 2.
                WNTreeBean bean = getAdapter(FragTreeWn.this).getItem(getAdapter(FragTreeWn.this).getData().size() - 1);
                List<WnTree> list = bean.getTreeList();

                for (int i = 0; i < list.size(); i++) {
                    WnTree tree = list.get(i);
                    boolean onPage = tree.getStatus() && pageIndexOf(list, i) == position;
                    if (!onPage && tree.isChecked()) {
                        tree.setChecked(false);
                        if (bean.getAdWNoiseColorLabel() != null) {
                            bean.getAdWNoiseColorLabel().notifyItemChanged(i);
                        }
                    } else if (onPage && !tree.isChecked()) {
                        tree.setChecked(true);
                        if (bean.getAdWNoiseColorLabel() != null) {
                            bean.getAdWNoiseColorLabel().notifyItemChanged(i);
                            if (bean.getAdWNoiseColorLabel().getRecyclerView() != null) {
                                bean.getAdWNoiseColorLabel().getRecyclerView().smoothScrollToPosition(i);
                            }
                        }

                        // 设定选中后打开该项下的树节点并打开选中
                        if (tree.getChildren() != null && !tree.getChildren().isEmpty()) {
                            onTreeItemClicked(FragTreeWn.this, tree, getAdapter(FragTreeWn.this).getData().size() - 1, bean.getAdWNoiseColorLabel(), 0);
                        }

                    }
                }
            }
        });
        // Posted so the rows are built after reTree is laid out; index[0] receives the label index
        // of the jump target in the last row and stays 0 when there is none.
        reTree.post(new Runnable() {
            @Override
            public void run() {
                List<List<WnTree>> lists = new ArrayList<>();
                int[] index = {0};
                int tagId = getArguments() != null ? getArguments().getInt("INTENT_JUMP_ID", -1) : -1;
                Logger.logMessage("需要跳转的tagId " + tagId);
                // A tag id of -1 means no jump target; otherwise the rows follow the path down to
                // that id.
                if (tagId != -1) {
                    openPathToId(FragTreeWn.this, lists, treeList, tagId, index);
                } else {
                    lists.add(treeList);
                    // 针对标签选中进行打开树
                    expandTreeChain(FragTreeWn.this, treeList.get(0), lists);
                }

                // 只存在第一项
                // 未找到id路径，默认打开首节点
                if (lists.size() == 1) {
                    // A single row means the target was not found below the root level or the
                    // first node opened nothing; the rows are rebuilt from the first root node's
                    // chain, while index[0] keeps its value.
                    lists.clear();
                    lists.add(treeList);
                    expandTreeChain(FragTreeWn.this, treeList.get(0), lists);
                }

                // 加载RecyclList
                List<WNTreeBean> treeBeans = new ArrayList<>();
                for (List<WnTree> list : lists) {
                    WNTreeBean wnTreeBean = new WNTreeBean();
                    wnTreeBean.setTreeList(list);
                    treeBeans.add(wnTreeBean);
                }
                getAdapter(FragTreeWn.this).setList(treeBeans);

                // 显示对应id下的页面
                populatePagesAt(FragTreeWn.this, lists.get(lists.size() - 1), pageIndexOf(lists.get(lists.size() - 1), index[0]));
                final List<WnTree> list = lists.get(lists.size() - 1);
                for (int i = 0; i < list.size(); i++) {
                    WnTree tree = list.get(i);
                    if (tree.isChecked()) {
                        final int checkedPos = i;
                        // Posted again so it runs after the new rows have had a chance to bind; it
                        // is skipped if the last row's label adapter or its RecyclerView is still
                        // null. Only the first checked node is used.
                        reTree.post(new Runnable() {
                            @Override
                            public void run() {
                                WNTreeBean bean = treeBeans.get(treeBeans.size() - 1);
                                BaseQuickAdapter adapter = bean.getAdWNoiseColorLabel();
                                if (adapter != null && adapter.getRecyclerView() != null) {
                                    sViewPager.setCurrentItem(pageIndexOf(list, checkedPos));
                                    adapter.getRecyclerView().smoothScrollToPosition(checkedPos);
                                }
                            }
                        });
                        break;
                    }
                }
            }
        });
    }

    // 标签选中及选中父
    public static void openPathToId(FragTreeWn fragTreeWn, List<List<WnTree>> finalLists, List<WnTree> list, int tagId, int[] index) {
        // Static entry point that forwards to buildPathToId on the given fragment.
        fragTreeWn.buildPathToId(finalLists, list, tagId, index);
    }

    // 按层级加入通往tagId的树列表，并选中沿途节点
    public final void buildPathToId(List<List<WnTree>> finalLists, List<WnTree> list, int tagId, int[] index) {
        // An empty level ends the recursion without adding a row; an unmatched search leaves only
        // this level in finalLists.
        if (list == null || list.isEmpty()) return;
        finalLists.add(list);
        for (int i = 0; i < list.size(); i++) {
            WnTree child = list.get(i);
            List<WnTree> childList = child.getChildren();
            // Only the first sibling whose id matches, or whose subtree holds the id, is followed;
            // the return statements stop the scan there.
            if (child.getId() == tagId) {

                if (child.getParentId() != 0) {
                    // For a target below the root, index[0] is i + 1 because the "All" node, when
                    // inserted below, goes first in this level and shifts the target one place.
                    // Example: a target at i = 2 becomes label 3.
                    index[0] = i + 1;
                }

                child.setChecked(true);
                // An "All" node (id -1, enabled) is made when the target is below the root level
                // or is a root-level target with a child list. For a root-level target, the node
                // is checked, put first in the target's children, and that list becomes a new row.
                // Otherwise, it goes first in the target's own level and stays unchecked.
                if (finalLists.size() > 1 || (child.getParentId() == 0 && childList != null)) {
                    WnTree tree = new WnTree();
                    tree.setId(-1);
                    tree.setParentId(child.getParentId() == 0 ? child.getId() : child.getParentId());
                    tree.setStatus(true);
                    tree.setName(getString(R.string.all));

                    if (child.getParentId() == 0) {
                        tree.setChecked(true);
                    }


                    if (child.getParentId() == 0) {
                        childList.add(0, tree);
                        finalLists.add(childList);
                    } else {
                        list.add(0, tree);
                    }
                }

                return;
            } else if (containsTreeId(child, tagId)) {
                // Ancestors of the target are checked on the way down, so each row shows the path.
                child.setChecked(true);
                buildPathToId(finalLists, childList, tagId, index);
                return;
            }
        }
    }

    @Override
    public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        // 点击事件由标签适配器的监听处理
    }

    public static void onTreeItemClicked(FragTreeWn fwn, WnTree tree, int treeIndex, WNoiseLabelAdapter adapter, int clickPos) {
        // Static entry point that forwards to selectTreeNode.
        fwn.selectTreeNode(tree, treeIndex, adapter, clickPos);
    }

    public static WNoiseTreeAdapter getAdapter(FragTreeWn fragTreeWn) {
        // Static access to the adapter field, used by the anonymous callbacks.
        return fragTreeWn.adapter;
    }

    public static void expandTreeChain(FragTreeWn fragTreeWn, WnTree firstItemTree, List<List<WnTree>> finalLists) {
        // Static entry point that forwards to expandFirstChildren.
        fragTreeWn.expandFirstChildren(firstItemTree, finalLists);
    }

    /**
     * 以当前项tree为起点 选择INDEX所在处更新UIviewpager
     * 并对页面进行所选选中加改变
     *
     * @param treeList 树
     * @param index    子树打开的position
     */
    public static void populatePagesAt(FragTreeWn treeWn, List<WnTree> treeList, int index) {
        // Static entry point that forwards to populatePages.
        treeWn.populatePages(treeList, index);
    }

    public final void populatePages(List<WnTree> treeList, int index) {
        //每次所选先清一番内容
        fragments.clear();
        for (int i = 0; i < treeList.size(); i++) {
            WnTree tree = treeList.get(i);

            // Null and disabled nodes get no page, which is why label positions are passed through
            // pageIndexOf.
            if (tree == null || !tree.getStatus()) {
                continue;
            }

            // 本地白噪音
            if (treeType == 1) {
                FragWhiteNoise whiteNoise = new FragWhiteNoise();
                whiteNoise.setWnTree(tree);
                // For local white noise, the three INTENT_FRAGWN_DEV_BELONG flags are copied from
                // this fragment's arguments into a fresh bundle for each page; a missing flag
                // reads as false.
                Bundle bundle = getArguments();
                if (bundle != null) {
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("INTENT_FRAGWN_DEV_BELONG", bundle.getBoolean("INTENT_FRAGWN_DEV_BELONG"));
                    bundle1.putBoolean("INTENT_FRAGWN_DEV_BELONG_JUSTSELECT", bundle.getBoolean("INTENT_FRAGWN_DEV_BELONG_JUSTSELECT"));
                    bundle1.putBoolean("INTENT_FRAGWN_DEV_BELONG_SAVETODEV", bundle.getBoolean("INTENT_FRAGWN_DEV_BELONG_SAVETODEV"));
                    whiteNoise.setArguments(bundle1);
                }
                fragments.add(whiteNoise);
            }

            // 对应方案列表
            else if (treeType == 0) {
                FragPlans plans = new FragPlans();
                plans.setTree(tree);
                fragments.add(plans);
            }

            // 助眠!
            else if (treeType == 100) {
                FragLight light = new FragLight();
                light.setWnTree(tree);
                fragments.add(light);
            }

            // 课程
            else if (treeType == 4) {
                FragSubjectList list = new FragSubjectList();
                list.setTree(tree);
                fragments.add(list);
            }
        }

        pagerAdapter.notifyDataSetChanged();

        // Jumps straight to index without smooth scrolling once the adapter has been told the
        // pages changed.
        sViewPager.setCurrentItem(index, false);
    }


    // 同一树列表只展开一项 并显示ALL项目 （存在叶树部分）
    public final void selectTreeNode(WnTree tree, int itemIndex, WNoiseLabelAdapter adapter, int nodeIndex) {
        // 删除树以下的所有树（树列表项 包含的item）
        boolean lastTreeClose = false;
        // Rows below itemIndex are removed from the bottom up, and their nodes are unchecked
        // first; lastTreeClose records that any row went. Example: with rows 0 to 2 and itemIndex
        // 0, rows 2 and 1 are removed.
        while (getAdapter(this).getData().size() - 1 > itemIndex) {
            lastTreeClose = true;
            WNTreeBean bean = getAdapter(this).getItem(getAdapter(this).getData().size() - 1);
            for (WnTree tree1 : bean.getTreeList()) {
                if (tree1.isChecked()) {
                    tree1.setChecked(false);
                }
            }
            getAdapter(this).remove(bean);
        }

        // 去除本层旧选中项
        List<WnTree> treeList = getAdapter(this).getItem(itemIndex).getTreeList();
        for (int i = 0; i < treeList.size(); i++) {
            WnTree tree1 = treeList.get(i);
            if (tree1.isChecked()) {
                tree1.setChecked(false);
                // 清理旧选中项
                if (adapter != null) {
                    adapter.notifyItemChanged(i);
                }
                break;
            }
        }

        // 展开子树
        List<List<WnTree>> lists = new ArrayList<>();
        // expandTreeChain checks tree and appends one row per level of its first-child chain;
        // lists stays empty for a leaf.
        expandTreeChain(this, tree, lists);
        if (!lists.isEmpty()) {
            for (List<WnTree> list : lists) {
                WNTreeBean bean = new WNTreeBean();
                bean.setTreeList(list);
                getAdapter(this).addData(bean);
            }
        }
        // 设置新选中
        if (adapter != null) adapter.notifyItemChanged(nodeIndex);

        // When rows changed, pages are rebuilt from the new last row. The page is 0 when rows were
        // added, since that row's first node is the checked one. Otherwise it is the clicked
        // node's page, because the clicked row became last. With no change, only the current page
        // moves.
        if (lastTreeClose || !lists.isEmpty()) {
            // 显示Fragment子树或本层树选择结果，使用Viewpager去实现之
            populatePagesAt(this, getAdapter(this).getData().get(getAdapter(this).getData().size() - 1).getTreeList(), lists.isEmpty() ? pageIndexOf(treeList, nodeIndex) : 0);
        } else {
            //如果不添加东西也得改变选中
            sViewPager.setCurrentItem(pageIndexOf(treeList, nodeIndex));
        }
    }

    // 标签位置对应的页面位置（跳过无页面的项）
    private static int pageIndexOf(List<WnTree> list, int labelIndex) {
        // Counts non-null, enabled nodes before labelIndex, matching the pages populatePages
        // creates; labelIndex must not exceed the list size. Example: statuses T, F, T, T with
        // labelIndex 3 give page 2.
        int page = 0;
        for (int i = 0; i < labelIndex; i++) {
            WnTree t = list.get(i);
            if (t != null && t.getStatus()) {
                page++;
            }
        }
        return page;
    }

    // 某层树列表所选择的id在标签内
    public final boolean containsTreeId(WnTree orTree, int i) {
        // Depth-first search of orTree's descendants for id i; orTree's own id is not compared,
        // and a node without children gives false.
        List<WnTree> list = orTree.getChildren();
        if (list == null || list.isEmpty()) {
            return false;
        } else {
            for (WnTree tree : list) {
                if (tree.getId() == i) {
                    return true;
                }
                if (containsTreeId(tree, i)) {
                    return true;
                }
            }
            return false;
        }
    }

    // 逐层展开首项子树，无子叶的层级在首位加入选中的“全部”项
    public final void expandFirstChildren(WnTree tree, List<List<WnTree>> lists) {
        // Example: a node whose first child B has children c1 and c2 adds rows [B, ...] with B
        // checked, then [All, c1, c2] with All checked, and stops.
        tree.setChecked(true);
        // 1. 子树是否存在
        List<WnTree> children = tree.getChildren();
        while (children != null && !children.isEmpty()) {
            lists.add(children);
            // 子树首项 (-1 or children)
            WnTree child = children.get(0);
            // A leaf first child ends the walk; a level that already starts with id -1 only has
            // that node rechecked, so "All" is not inserted twice.
            if (child.getChildren() == null || child.getChildren().isEmpty()) {
                if (child.getId() != -1) {
                    WnTree tree2 = new WnTree();
                    tree2.setId(-1);
                    tree2.setParentId(child.getParentId());
                    tree2.setStatus(true);
                    tree2.setChecked(true);
                    tree2.setName(getString(R.string.all));
                    children.add(0, tree2);
                }
                else if (child.getId() == -1 && !child.isChecked()) {
                    child.setChecked(true);
                }
            } else {
                child.setChecked(true);
            }

            children = child.getChildren();
        }
    }
}
