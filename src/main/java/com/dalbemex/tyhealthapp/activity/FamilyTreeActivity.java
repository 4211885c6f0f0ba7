/*
 * Fetches a relatives tree from the server, flattens it into a list of positioned nodes, and lays
 * out one person view per member, or a placeholder, on an absolutely positioned container above a
 * line overlay. The screen-derived static sizes on TreeNodeLine are set in underCreate and must
 * exist before any response is laid out. Tapping a person scrolls it toward the screen centre and
 * opens a navigation dialog whose callbacks open other screens or reload the tree around another
 * relative. A reload clears and rebuilds nodeList, treePersons and the container. A pinch seen
 * through dispatchTouchEvent scales the tree between 0.5 and 1, and a side panel slides in and
 * out.
 */
package com.dalbemex.tyhealthapp.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.dalbemex.base.model.NodeMember;
import com.dalbemex.base.model.QueryRelativesContent;
import com.dalbemex.base.model.TreeNode;
import com.dalbemex.base.response.QueryRelativesResponse;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.base.BaseActivity;
import com.dalbemex.tyhealthapp.net.HttpRequest;
import com.dalbemex.tyhealthapp.net.ResponseListener;
import com.dalbemex.tyhealthapp.util.Resolution;
import com.dalbemex.tyhealthapp.util.ToastUtils;
import com.dalbemex.tyhealthapp.view.FamilyTreePerson;
import com.dalbemex.tyhealthapp.view.HVScrollView;
import com.dalbemex.tyhealthapp.view.TreeNavigationDialog;
import com.dalbemex.tyhealthapp.view.TreeNodeLine;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class FamilyTreeActivity extends BaseActivity implements ResponseListener, View.OnClickListener, TreeNavigationDialog.TreeClickListener {

    HVScrollView scrollView;
    RelativeLayout rlTree, rlContainer;
    TreeNodeLine treeNodeLine;
    LinearLayout lyFuc;
    LinearLayout lyCallCalculte, lyFamilyHistory;

    /**
     * Person views in the order they were added to rlContainer; emptied and refilled on every
     * successful response.
     */
    private List<FamilyTreePerson> treePersons = new ArrayList<>();
    /**
     * Every node of the current tree, filled by initTreeNode with children before their parent, so
     * the root ends up last.
     */
    private List<TreeNode> nodeList = new ArrayList<>();
    private ScaleGestureDetector mScaleGestureDetector;

    @Override
    public int setLayout() {
        return R.layout.activity_family_tree;
    }

    @Override
    public void findView() {
        scrollView = (HVScrollView) findViewById(R.id.scrollView);
        rlTree = (RelativeLayout) findViewById(R.id.rlTree);
        rlContainer = (RelativeLayout) findViewById(R.id.rlContainer);
        treeNodeLine = (TreeNodeLine) findViewById(R.id.treeNodeLine);
        lyCallCalculte = (LinearLayout) findViewById(R.id.lyCallCalculte);
        lyFamilyHistory = (LinearLayout) findViewById(R.id.lyFamilyHistory);
        lyFuc = (LinearLayout) findViewById(R.id.lyFuc);
    }

    @Override
    public void setListener() {
        lyFamilyHistory.setOnClickListener(this);
        lyCallCalculte.setOnClickListener(this);
        lyFuc.setOnClickListener(this);
    }


    @Override
    public void underCreate() {
        setTheme(R.style.AppThemeBaby);
        // Server x coordinates are laid out for a 1050-wide design; on a 1080 px screen the scale
        // is about 1.029, PERSON_WIDTH is 154 and PERSON_DISTANCE is (int)(20 * 1.029) = 20.
        TreeNodeLine.PERSON_SCALE = Resolution.screenW / 1050f;
        TreeNodeLine.PERSON_WIDTH = Resolution.screenW / 7;
        TreeNodeLine.PERSON_DISTANCE = (int) (20 * TreeNodeLine.PERSON_SCALE);

        setAppTitle(getString(R.string.six_relations_picture));
        // The first load passes a null relative type id, while onSixFigure passes a member's type
        // id; both use request code 1 and land in onSuccess or onFailure.
        HttpRequest.queryClosestRelatvies(null, 1, this, this);
        showWaitDialog();
        mScaleGestureDetector = new ScaleGestureDetector(this, new ScaleGestureListener());
    }


    @Override
    public void onSuccess(int requestCode, String response) {
        QueryRelativesResponse res = JSON.parseObject(response, QueryRelativesResponse.class);

        // The frame's size is copied only once it has one (a reply before the first layout finds it 0x0).
        if (rlTree.getWidth() > 0 && Resolution.getInstance().getRateWidth(scrollView.getWidth()) < Resolution.screenW) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rlTree.getWidth(), rlTree.getHeight());
            params.addRule(RelativeLayout.RIGHT_OF);
            rlTree.setLayoutParams(params);
        }


        // initTreeNode only appends to nodeList, so without these clears a reload would stack a
        // second set of people over the first.
        nodeList.clear();
        treePersons.clear();
        rlContainer.removeAllViews();

        initTreeNode(res.getContent());
        // The canvas height is the largest node top plus one person width, so the lowest row of
        // people still fits inside it.
        int height = 0;
        for (TreeNode treeNode : nodeList) {
            if (treeNode.getStartY() > height)
                height = treeNode.getStartY();
        }
        height += TreeNodeLine.PERSON_WIDTH;
        // Row width for subNumber people with gaps between them: 4 people at width 154 with a gap
        // of 20 give 4 * 154 + 3 * 20 = 676.
        int width = res.getContent().getSubNumber() * TreeNodeLine.PERSON_WIDTH + (res.getContent().getSubNumber() - 1) * TreeNodeLine.PERSON_DISTANCE;
        Resolution.getInstance().setViewParms(treeNodeLine, width, height);
        for (int i = 0; i < nodeList.size(); i++) {
            // A node with several members is drawn as a pair: the first member sits at the node's
            // x and the next slot sits one person width plus one gap to its right.
            if (nodeList.get(i).getNodeMembers().size() > 1) {
                for (int j = 0; j < nodeList.get(i).getNodeMembers().size(); j++) {
                    FamilyTreePerson person = new FamilyTreePerson(this);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    if (j == 0) {
                        person.setNodeMember(nodeList.get(i).getNodeMembers().get(0));
                        params.leftMargin = Resolution.getInstance().getRateWidth(nodeList.get(i).getStartX());
                    } else {
                        person.setNodeMember(nodeList.get(i).getNodeMembers().get(1));
                        params.leftMargin = Resolution.getInstance().getRateWidth(nodeList.get(i).getStartX() + TreeNodeLine.PERSON_WIDTH + TreeNodeLine.PERSON_DISTANCE);
                    }
                    params.topMargin = Resolution.getInstance().getRateHeight(nodeList.get(i).getStartY());
                    params.width = Resolution.getInstance().getRateWidth(TreeNodeLine.PERSON_WIDTH);
                    person.setLayoutParams(params);
                    rlContainer.addView(person);
                    treePersons.add(person);
                }
            } else if (nodeList.get(i).getNodeMembers().size() == 1) {
                FamilyTreePerson person = new FamilyTreePerson(this);
                person.setNodeMember(nodeList.get(i).getNodeMembers().get(0));
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = Resolution.getInstance().getRateWidth(nodeList.get(i).getStartX());
                params.topMargin = Resolution.getInstance().getRateHeight(nodeList.get(i).getStartY());
                params.width = Resolution.getInstance().getRateWidth(TreeNodeLine.PERSON_WIDTH);
                person.setLayoutParams(params);
                rlContainer.addView(person);
                treePersons.add(person);
            } else {
                FamilyTreePerson person = new FamilyTreePerson(this);
                NodeMember nodeMember = new NodeMember();
                nodeMember.setNickname(getString(R.string.blank_nodes));
                person.setNodeMember(nodeMember);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = Resolution.getInstance().getRateWidth(nodeList.get(i).getStartX());
                params.topMargin = Resolution.getInstance().getRateHeight(nodeList.get(i).getStartY());
                params.width = Resolution.getInstance().getRateWidth(TreeNodeLine.PERSON_WIDTH);
                person.setLayoutParams(params);
                rlContainer.addView(person);
                treePersons.add(person);
            }
        }
        // The connecting lines are drawn from the same nodeList, so they line up with the person
        // views placed above.
        treeNodeLine.drawTreeLine(nodeList);
        for (FamilyTreePerson person : treePersons) {
            person.reload();
            person.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // An empty party id marks a placeholder, which only shows a toast instead of
                    // the dialog.
                    if (TextUtils.isEmpty(person.getNodeMember().getPartyId())) {
                        ToastUtils.getInstance().showToast(getString(R.string.blank_nodes));
                    } else {
                        int[] postion = new int[2];
                        person.getLocationInWindow(postion);
                        // Scrolls by the distance between the person's centre and the screen
                        // centre: a person at window x 900 and 154 wide on a 1080 screen gives 900
                        // - 540 + 77 = 437 px to the right.
                        scrollView.scrollBy(postion[0] - Resolution.screenW / 2 + person.getWidth() / 2, postion[1] - Resolution.screenH / 2 + person.getHeight() / 2);
                        TreeNavigationDialog dialog = new TreeNavigationDialog(FamilyTreeActivity.this, person.getNodeMember(), FamilyTreeActivity.this);
                        dialog.show();
                    }
                }
            });
        }
        // Center and reveal the tree once the layout has settled
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // A quarter-screen padding above and below lets the top and bottom rows be
                // scrolled up to the middle of the screen.
                rlTree.setPadding(20, Resolution.screenH / 4, 20, Resolution.screenH / 4);
                // The starting scale of 0.8 matches the default preScale of the pinch listener.
                ViewHelper.setScaleX(rlTree, 0.8f);
                ViewHelper.setScaleY(rlTree, 0.8f);
                // Centres the view on the tree: a tree 2000 px wide on a 1080 px screen scrolls to
                // x = (2000 - 1080) / 2 = 460.
                scrollView.scrollTo((rlTree.getWidth() - Resolution.screenW) / 2, (rlTree.getHeight() - Resolution.screenH) / 2);
                // Closes the wait dialog opened in underCreate or onSixFigure, and only then shows
                // the tree that onSixFigure hid.
                cancelWaitDialog();
                rlTree.setVisibility(View.VISIBLE);
            }
        }.sendEmptyMessageDelayed(0, 1000);

    }

    @Override
    public void onFailure(int requestCode, String message) {
        // On failure the previously drawn tree is shown again as it was, with no retry.
        cancelWaitDialog();
        rlTree.setVisibility(View.VISIBLE);

    }

    /**
     * Builds the tree depth-first, adding each child to nodeList before its parent, and returns
     * the node so the caller can attach it as a child. x is scaled by PERSON_SCALE and y by
     * Resolution.height / 850, so a server y of 425 with a height of 1700 becomes 850.
     */
    private TreeNode initTreeNode(QueryRelativesContent relativesContent) {
        TreeNode treeNode = new TreeNode();
        treeNode.setStartX((int) (relativesContent.getServerX() * TreeNodeLine.PERSON_SCALE));
        treeNode.setStartY((int) (relativesContent.getSreverY() * Resolution.height / 850f));

        treeNode.setNodeMembers(relativesContent.getNodeMembers());
        treeNode.setParentTreeNodeId(relativesContent.getParentTreeNodeId());
        treeNode.setSelfNodeId(relativesContent.getSelfNodeId());
        List<TreeNode> treeNodes = new ArrayList<>();
        for (int i = 0; i < relativesContent.getChildList().size(); i++) {
            treeNodes.add(initTreeNode(relativesContent.getChildList().get(i)));
        }
        treeNode.setChildNodes(treeNodes);
        nodeList.add(treeNode);
        return treeNode;
    }

    /**
     * False at start; each click on lyFuc flips it after starting the matching slide.
     */
    boolean isShow;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lyFuc:
                if (isShow) {
                    // With fillAfter the panel stays drawn at the end of the slide, but a view
                    // animation of this kind moves only the drawing, not the view's layout bounds
                    // or touch area.
                    Animation translateAnimation = new TranslateAnimation(-Resolution.getInstance().dp2px(140), 0, 0, 0);
                    translateAnimation.setFillAfter(true);
                    translateAnimation.setDuration(1000);
                    lyFuc.startAnimation(translateAnimation);
                } else {
                    Animation translateAnimation = new TranslateAnimation(0, -Resolution.getInstance().dp2px(140), 0, 0);
                    translateAnimation.setFillAfter(true);
                    translateAnimation.setDuration(1000);
                    lyFuc.startAnimation(translateAnimation);
                }
                isShow = !isShow;
                break;
            case R.id.lyFamilyHistory:
                // While the panel is shifted, these buttons only slide it back by clicking lyFuc
                // instead of opening their screens.
                if (!isShow)
                    startActivity(new Intent(this, FamilyInfoActivity.class));
                else
                    lyFuc.performClick();
                break;
            case R.id.lyCallCalculte:
                if (!isShow) {
                    Intent intent = new Intent(this, TermsActivity.class);
                    // TermsActivity receives a relative page path under the "url" key and the
                    // screen title under "title".
                    intent.putExtra("url", "/pub/webgame/relationship");
                    intent.putExtra("title", getString(R.string.appellation_calculation));
                    startActivity(intent);
                } else
                    lyFuc.performClick();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every touch first, and the event is then dispatched as usual so
        // scrolling and taps keep working.
        mScaleGestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Maps the change in finger span onto a tree scale. preScale holds the scale when the gesture
     * began, and onScaleEnd stores the result there for the next pinch.
     */
    private class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
        private float preScale = 0.8f;
        private float scale;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            float preDis = detector.getPreviousSpan();
            float curDis = detector.getCurrentSpan();

            // Both branches come to preScale + (curDis - preDis) / 1000: spreading from 300 to 500
            // px at 0.8 gives 1.0, and pinching from 500 to 100 gives 0.4, which the clamp below
            // raises to 0.5.
            if (curDis < preDis) {
                this.scale = preScale - (preDis - curDis) / 1000f;
            } else {
                this.scale = preScale + (curDis - preDis) / 1000f;
            }
            scale = scale > 1 ? 1 : scale;
            scale = scale < 0.5 ? 0.5f : scale;
            ViewHelper.setScaleX(rlTree, scale);
            ViewHelper.setScaleY(rlTree, scale);
            // Returning false keeps the detector from updating its previous span, so
            // getPreviousSpan stays at the span the gesture started with and the difference covers
            // the whole pinch.
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Start from the scale the tree is drawn at now, which a reload may have reset.
            preScale = ViewHelper.getScaleX(rlTree);
            scale = preScale;
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector détector) {
            // Keeps the last clamped scale as the base for the next pinch.
            this.preScale = this.scale;
        }
    }

    @Override
    public void onPersonalDetails(NodeMember nodeMember) {
        // The detail screen receives the member's party id, head image URL and family id under
        // these keys.
        Intent intent = new Intent(this, NewPersonDetailActivity.class);
        intent.putExtra("PARTY_ID", nodeMember.getPartyId());
        intent.putExtra("HEAD_IMG", nodeMember.getImgUrl());
        intent.putExtra("family_id", nodeMember.getFamilyId());
        startActivity(intent);
    }

    @Override
    public void onFamilyHome(NodeMember nodeMember) {
        Intent intent = new Intent(this, FamilyDetailActivity.class);
        // Only the family id is passed, under a differently cased key than the one used for the
        // person detail screen.
        intent.putExtra("familyId", nodeMember.getFamilyId());
        startActivity(intent);
    }

    @Override
    public void onSixFigure(NodeMember nodeMember) {
        // Reloads the tree centred on the chosen member; onSuccess later clears the old views and
        // rebuilds everything.
        showWaitDialog();
        // The tree stays hidden until the delayed reveal in onSuccess, or onFailure, makes it
        // visible again.
        rlTree.setVisibility(View.INVISIBLE);
        HttpRequest.queryClosestRelatvies(nodeMember.getRelaitveTypeId(), 1, this,this );
    }

    @Override
    public void onAddFriends(NodeMember nodeMember) {
        // The chosen member is not passed on; the add-friends screen opens empty.
        startActivity(new Intent(this, NewSimpleAddFriendsActivity.class));
    }
}
