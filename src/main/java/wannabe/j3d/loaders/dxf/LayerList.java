/*
 * Keeps per-layer records in a singly linked list whose head is the most recently added node, each
 * holding a shape, a color id, a shape count and a type under a layer name. Lookups by name walk
 * from the head and return the first match, so with duplicate names the newest record wins. A
 * shared cursor, Current, is set by Start or Find and moved by Next. The getters that take no
 * argument read whichever node the cursor points at, so they must follow one of those calls.
 */
package wannabe.j3d.loaders.dxf;

import javax.media.j3d.Shape3D;

// Interface to the shape list. Maps layer names to their associated
// node. Also preserves the color and number of nodes in each shape.
class LayerList
{
    // Node storage; besides the shape, color and shape count, each node
    // keeps a type associated with its name.
    class Nodes
    {
        /**
         * Link toward older nodes; null marks the oldest one, at the end of the list.
         */
        public Nodes Next;
        public Shape3D thisShape;
        public String Name;
        public int color, shapes, type;

        public Nodes(String Name, Nodes Head,
            Shape3D thisShape, int color, int shapes, int type)
        {
            this.Name = Name;
            this.Next = Head;
            this.thisShape = thisShape;
            this.color = color;
            this.shapes = shapes;
            this.type = type;
        }
    }

    /**
     * Current is the cursor shared by Start, Find, Next and the argument-free getters; it stays
     * null until Start or Find is called.
     */
    Nodes Head = null, Current;

    public LayerList()
    {
    }

    public String Find(String name)
    {
        // A miss leaves Current null, so a following Next returns null and the argument-free
        // getters return -1 or null.
        Current = findNode(name);
        if(Current == null)
        {
            return (null);
        }
        return (Current.Name);
    }

    public String Next()
    {
        if(Current == null)
        {
            return (null);
        }
        // Moves toward older entries: after adding A, B, then C, Start gives C, then Next gives B,
        // then A, then null.
        Current = Current.Next;
        if(Current == null)
        {
            return (null);
        }
        return (Current.Name);
    }

    public String Start()
    {
        Current = Head;
        if(Current == null)
        {
            return (null);
        }
        return (Current.Name);
    }

    public void addChild(Shape3D thisShape, String Name, int color, int shapes, int type)
    {
        // Prepends without checking for an existing name; replaceChild updates in place instead.
        Head = new Nodes(Name, Head, thisShape, color, shapes, type);
    }

    /**
     * Adds howmany to the stored count and returns the new total, or -1 when no layer has that
     * name.
     */
    public int addSize(String name, int howmany)
    {
        Nodes Node = findNode(name);
        if(Node == null)
        {
            return (-1);
        }
        if(Node.Name.compareTo(name)!=0)
        {
            return (-1);
        }
        Node.shapes+=howmany;
        return (Node.shapes);
    }

    private Nodes findNode(String name)
    {
        if(name == null)
        {
            return (null);
        }
        Nodes Node = Head;
        // Stops on a match or at the last node, so the check below is needed to tell a real match
        // from simply reaching the end.
        while((Node != null)&&(Node.Next != null)&&(Node.Name.compareTo(name)!=0))
        {
            Node = Node.Next;
        }
        if((Node == null)||(Node.Name.compareTo(name)!=0))
        {
            return (null);
        }
        return (Node);
    }

    public Shape3D getChild(String Name)
    {
        Nodes Node = findNode(Name);
        if(Node == null)
        {
            return (null);
        }
        if(Node.Name.compareTo(Name)!=0)
        {
            return (null);
        }
        return (Node.thisShape);
    }

    public int getColor()
    {
        if(Current == null)
        {
            return (-1);
        }
        return (Current.color);
    }

    public int getColor(String name)
    {
        Nodes Node = findNode(name);
        if(Node == null)
        {
            return (-1);
        }
        if(Node.Name.compareTo(name)!=0)
        {
            return (-1);
        }
        return (Node.color);
    }

    public Shape3D getShape()
    {
        if(Current == null)
        {
            return (null);
        }
        return (Current.thisShape);
    }

    public int getSize()
    {
        if(Current == null)
        {
            return (-1);
        }
        return (Current.shapes);
    }

    public int getSize(String name)
    {
        Nodes Node = findNode(name);
        if(Node == null)
        {
            return (-1);
        }
        if(Node.Name.compareTo(name)!=0)
        {
            return (-1);
        }
        return (Node.shapes);
    }

    public int getType()
    {
        if(Current == null)
        {
            return (-1);
        }
        return (Current.type);
    }

    public int getType(String name)
    {
        Nodes Node = findNode(name);
        if(Node == null)
        {
            return (-1);
        }
        if(Node.Name.compareTo(name)!=0)
        {
            return (-1);
        }
        return (Node.type);
    }

    public void replaceChild(Shape3D thisShape, String Name, int color, int shapes, int type)
    {
        // Updates the first matching node in place, or prepends a new one when none matches, so
        // repeated calls keep one node per name.
        Nodes Node = findNode(Name);
        if(Node == null)
        {
            addChild(thisShape, Name, color, shapes, type);
        }
        else
        {
            if(Node.Name.compareTo(Name)!=0)
            {
                return;
            }
            Node.thisShape = thisShape;
            Node.color = color;
            Node.shapes = shapes;
            Node.type = type;
        }
    }

    public int setType(String name, int type)
    {
        Nodes Node = findNode(name);
        if(Node == null)
        {
            return (-1);
        }
        if(Node.Name.compareTo(name)!=0)
        {
            return (-1);
        }
        Node.type = type;
        return (Node.type);
    }
}
