/*
 * Maps block names to SharedGroup nodes in a singly linked list, newest first, so a duplicate name
 * resolves to the latest block added. getChild wraps the found group in a fresh Link, letting
 * several places reference one shared block.
 */
package wannabe.j3d.loaders.dxf;

import javax.media.j3d.Link;
import javax.media.j3d.SharedGroup;

// Interface to the shape node list. Maps block names to their associated
// node.
class NodeList
{
    class Nodes
    {
        public Nodes Next;
        public SharedGroup This;
        public String Name;

        public Nodes(String Name, Nodes Head, SharedGroup This)
        {
            this.Name = Name;
            this.Next = Head;
            this.This = This;
        }
    }

    Nodes Head = null, Tail;

    public NodeList()
    {
    }

    public void addChild(SharedGroup theRoot, String blockName)
    {
        Head = new Nodes(blockName, Head, theRoot);
    }

    public Link getChild(String blockName)
    {
        Nodes Node= Head;
        while((Node != null)&&(Node.Next != null)&&(Node.Name.compareTo(blockName)!=0))
        {
            Node= Node.Next;
        }
        if(Node== null)
        {
            return (null);
        }
        if(Node.Name.compareTo(blockName)!=0)
        {
            return (null);
        }
        // A new Link is made on every call because a scene graph node can have only one parent.
        return (new Link(Node.This));
    }
}
