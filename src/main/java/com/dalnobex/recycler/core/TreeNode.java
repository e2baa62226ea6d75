package com.dalnobex.recycler.core;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import com.dalnobex.recycler.libs.treerecyclerview.BaseNode;

/**
 * A node of the tree view: B4A code builds the tree from these (the roots go to SetupNodeList) and
 * gets them back from the tree methods.
 */
@BA.ShortName("PersianTreeNode")
public class TreeNode extends AbsObjectWrapper<BaseNode> {

    public void Initialize(Object content) {
        setObject(new BaseNode(content));
    }

    public void AddChild(TreeNode child) {
        getObject().addChild(child.getObject());
    }

    public Object getContent() {
        return getObject().getContent();
    }
}
