// Stand-in for the 1.16.5 server's BlockPosition: a block's x, y and z.
package net.minecraft.server.v1_16_R3;

public class BlockPosition {
    private final int x, y, z;

    public BlockPosition(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getZ() { return z; }
}
