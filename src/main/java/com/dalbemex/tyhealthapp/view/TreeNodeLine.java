/*
 * Draws the connector lines of a family tree on a canvas, from a list of TreeNode objects handed
 * in through drawTreeLine. onDraw first draws a horizontal line joining the members of every node
 * with more than one member. It then runs drawToChildLine, which writes a centre point into every
 * listed node and draws lines from each parent's centre down to its children's centres. Those
 * centres are stored on the shared TreeNode objects, so a child's centre is only refreshed in that
 * pass if the child is also in nodeList. In wrap_content mode, onMeasure sizes the view from the
 * same node positions.
 */
package com.dalbemex.tyhealthapp.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dalbemex.base.model.TreeNode;
import com.dalbemex.tyhealthapp.R;
import com.dalbemex.tyhealthapp.util.Resolution;

import java.util.ArrayList;
import java.util.List;

/**
 * 研究项目自定义控件——>家庭树基本画直线
 */
public class TreeNodeLine extends View {

    /**
     * Public static values, so they are shared by every instance; they are in unscaled layout
     * units and are only passed through getRateWidth when the lines are drawn.
     */
    public static int PERSON_WIDTH=150;
    public static int PERSON_DISTANCE=20;

    public static float PERSON_SCALE=1;

    private Paint paint;
    /**
     * The vertical offset from a node's startY to the height of its lines; the constructor
     * replaces this initial 10 with 40.
     */
    private int lineDiffY=10;

    /**
     * Starts empty, so drawing before drawTreeLine is called draws nothing, and a wrap_content
     * measure gives a width and height of 0.
     */
    private List<TreeNode> nodeList=new ArrayList<TreeNode>();


    public TreeNodeLine(Context context) {
        this(context, null);
    }

    public TreeNodeLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        lineDiffY  = 40;
        //设置画笔
        paint = new Paint();
        paint.setColor(ContextCompat.getColor(context,R.color.cbbbbbb));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);//抗锯齿
        // Every line in this view is drawn with this one paint, 2 pixels wide.
        paint.setStrokeWidth(2);//画笔粗度
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Couple lines are drawn before the child lines, because drawToChildLine is the pass that
        // updates the centres it uses.
        drawTogetherLine(canvas);//存在合体表示
        drawToChildLine(canvas);//存在子孩子===>父母合体标示
    }

    /**
     * Works in two passes: first it stores a centre point on every node, then it draws from each
     * parent's centre to the centres stored on its child nodes.
     */
    private void drawToChildLine(Canvas canvas) {
        int i;
        for(i=0;i<nodeList.size();i++){ //计算每个结点连线的起点
            if(nodeList.get(i).getNodeMembers().size()>1){//表示合体关系
                // For a node with several members, the centre falls in the gap after the first
                // member: startX + 150 + 10 = startX + 160, in unscaled units.
                nodeList.get(i).setCenterX(nodeList.get(i).getStartX()+PERSON_WIDTH+PERSON_DISTANCE/2);
                nodeList.get(i).setCenterY(nodeList.get(i).getStartY()+lineDiffY);
            }else{
                // For a single member, the centre is the middle of its box: startX + 75.
                nodeList.get(i).setCenterX(nodeList.get(i).getStartX()+PERSON_WIDTH/2);
                nodeList.get(i).setCenterY(nodeList.get(i).getStartY()+lineDiffY);
            }
        }
        //连线关系---父节点连线到子孩子结点

        for(i=0;i<nodeList.size();i++){
            // Nodes without children draw nothing. With one child, a single line runs straight
            // from the parent's centre to the child's centre, so it is diagonal when their x
            // values differ.
            if(nodeList.get(i).getChildNodes().size()>0){//画本节点与孩子结点父亲或者母亲连线
                //画本节点孩子横线
                //存在>1个孩子一侧划线
                if(nodeList.get(i).getChildNodes().size() > 1){
                    // With several children, diffY is the drop to the first child. For example,
                    // with diffY = 240 the parent's vertical line ends 240*7/12 = 140 below its
                    // centre, and each child's line rises 240*5/12 = 100, so both meet 140 below
                    // the parent.
                    int diffY=nodeList.get(i).getChildNodes().get(0).getCenterY()- nodeList.get(i).getCenterY();
                    //本父母节点到孩子的中线
                    canvas.drawLine(Resolution.getInstance().getRateWidth(nodeList.get(i).getCenterX()),
                            Resolution.getInstance().getRateHeight(nodeList.get(i).getCenterY()),
                            Resolution.getInstance().getRateWidth(nodeList.get(i).getCenterX()),
                            Resolution.getInstance().getRateHeight(nodeList.get(i).getCenterY()+diffY*7/12),
                            paint);
                    //孩子连接其父母结点中线的中点，开始孩子结点连线到中点横线
                    for(int j=0;j<nodeList.get(i).getChildNodes().size();j++){

                        // Each child gets a vertical stub of the same height. A horizontal bar at
                        // the first child's stub height then runs from the first child's centreX
                        // to the last child's centreX.
                        canvas.drawLine(Resolution.getInstance().getRateWidth(nodeList.get(i).getChildNodes().get(j).getCenterX()),
                                Resolution.getInstance().getRateHeight(nodeList.get(i).getChildNodes().get(j).getCenterY()),
                                Resolution.getInstance().getRateWidth(nodeList.get(i).getChildNodes().get(j).getCenterX()),
                                Resolution.getInstance().getRateHeight(nodeList.get(i).getChildNodes().get(j).getCenterY()-diffY*5/12),
                                paint);
                    }
                    //孩子连接到父母连线中点到成横线
                    canvas.drawLine(Resolution.getInstance().getRateWidth(nodeList.get(i).getChildNodes().get(0).getCenterX()),
                            Resolution.getInstance().getRateHeight(nodeList.get(i).getChildNodes().get(0).getCenterY()-diffY*5/12),
                            Resolution.getInstance().getRateWidth(nodeList.get(i).getChildNodes()
                                    .get(nodeList.get(i).getChildNodes().size()-1).getCenterX()),
                            Resolution.getInstance().getRateHeight(nodeList.get(i).getChildNodes().get(0).getCenterY()-diffY*5/12),
                            paint);
                }else{
                    //1个孩子划线
                    canvas.drawLine(Resolution.getInstance().getRateWidth(nodeList.get(i).getCenterX()),
                            Resolution.getInstance().getRateHeight(nodeList.get(i).getCenterY()),
                            Resolution.getInstance().getRateWidth(nodeList.get(i).getChildNodes().get(0).getCenterX()),
                            Resolution.getInstance().getRateHeight(nodeList.get(i).getChildNodes().get(0).getCenterY()),
                            paint);
                }
            }
        }
    }

    /**
     * Joins the members of a multi-member node with one horizontal line at startY + lineDiffY,
     * from the middle of the first member's box to the middle of the last.
     */
    private void drawTogetherLine(Canvas canvas) {
        for(int i=0;i<nodeList.size();i++){
            if(nodeList.get(i).getNodeMembers().size()>1){
                // Each term is scaled on its own. Unscaled, for 2 members the end is startX +
                // 170*1 + 75 = startX + 245 and the start is startX + 75.
                int stopX=Resolution.getInstance().getRateWidth(nodeList.get(i).getStartX())+
                        Resolution.getInstance().getRateWidth(PERSON_WIDTH +PERSON_DISTANCE)*
                                (nodeList.get(i).getNodeMembers().size()-1)+
                        Resolution.getInstance().getRateWidth(PERSON_WIDTH /2);
                int stopY=Resolution.getInstance().getRateHeight(nodeList.get(i).getStartY()+lineDiffY);
                int startX=Resolution.getInstance().getRateWidth(nodeList.get(i).getStartX())+
                        Resolution.getInstance().getRateWidth(PERSON_WIDTH /2);
                canvas.drawLine(startX,stopY,stopX,stopY,paint);
            }
        }
    }


    /**
     * Stores the caller's list reference and only triggers a redraw; invalidate does not ask for a
     * new measure, so the wrap_content size is not recomputed by this call.
     */
    public void drawTreeLine(List<TreeNode> treeNodeList){
        nodeList=treeNodeList;
        invalidate();
    }
    /**
     * Starts from the sizes in the measure specs and shrinks them only in AT_MOST mode; EXACTLY
     * and UNSPECIFIED keep the spec sizes.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int finalWidth=MeasureSpec.getSize(widthMeasureSpec);
        int finalHeight=MeasureSpec.getSize(heightMeasureSpec);

        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.EXACTLY://width确定大小---width--->widthSize

                break;
            case MeasureSpec.AT_MOST://wrap_content----按结点计算宽度
                int realWidth=0;
                for(int i=0;i<nodeList.size();i++){
                    //计算该结点宽度大小方向最右一个不规则点
                    if(Resolution.getInstance().getRateWidth(nodeList.get(i).getStartX())+
                            (Resolution.getInstance().getRateWidth(PERSON_WIDTH)*nodeList.get(i).getNodeMembers().size())+
                            (Resolution.getInstance().getRateWidth(PERSON_DISTANCE)*(nodeList.get(i).getNodeMembers().size()-1))>
                            realWidth){
                        // The right edge of a node is startX plus n boxes plus n-1 gaps. For
                        // example, startX 0 with 2 members gives 0 + 300 + 20 = 320 before
                        // scaling; realWidth keeps the largest such edge.
                        realWidth=Resolution.getInstance().getRateWidth(nodeList.get(i).getStartX())+
                                (Resolution.getInstance().getRateWidth(PERSON_WIDTH)*nodeList.get(i).getNodeMembers().size())+
                                (Resolution.getInstance().getRateWidth(PERSON_DISTANCE)*(nodeList.get(i).getNodeMembers().size()-1));
                    }
                }
                // The result never exceeds the parent's limit, and it is 0 when the list is empty.
                finalWidth=Math.min(finalWidth,realWidth);
                break;
        }

        switch (MeasureSpec.getMode(heightMeasureSpec)) {
            case MeasureSpec.EXACTLY://height确定----height--->heightSize
                break;
            case MeasureSpec.AT_MOST://wrap_content----按结点计算高度
                int realHeight=0;
                for(int i=0;i<nodeList.size();i++){
                    // Height is startY plus a fixed 150, compared directly without getRateHeight,
                    // unlike the width.
                    if(nodeList.get(i).getStartY()+150>realHeight){
                        realHeight=nodeList.get(i).getStartY()+150;
                    }
                }
                finalHeight=Math.min(finalHeight,realHeight);
                break;
        }
        //最终确定canvas大小
        setMeasuredDimension(finalWidth, finalHeight);

    }
}
