package wannabe.j3d.loaders.vrml97.vecmath;

/**
 * One triangle of a tessellated polygon: the indices of its three corners, in drawing order.
 */
class Triangle {
	IndexedInfo first;
	IndexedInfo second;
	IndexedInfo third;

	public Triangle(final IndexedInfo first,
					final IndexedInfo second,
					final IndexedInfo third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}
}
