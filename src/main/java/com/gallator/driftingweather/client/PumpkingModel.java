/*
 * Builds the Pumpking mesh. It voxelizes PumpkinShell.skin over a 48-cell cube, cuts openings from
 * the front layer and merges consecutive filled cells along x into one box per run. A crown ring
 * with posts sits on top. Both parts use one 256×256 texture and are baked into a single root
 * part.
 */
package com.gallator.driftingweather.client;

import com.gallator.driftingweather.PumpkinShell;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public final class PumpkingModel extends EntityModel<LivingEntityRenderState> {
    public PumpkingModel() {
        super(build());
    }

    private static ModelPart build() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.getRoot();
        CubeListBuilder rind = CubeListBuilder.create();
        // One model unit per shell cell; each row of skin cells is merged into runs to need fewer boxes.
        for (int y = 0; y < 48; y++) {
            for (int z = 0; z < 48; z++) {
                int runStart = -1;
                // x goes up to 48 so that a run touching the last column still ends, since
                // position 48 counts as empty.
                for (int x = 0; x <= 48; x++) {
                    boolean occupied = x < 48 && PumpkinShell.skin(x + 0.5, y + 0.5, z + 0.5, true);
                    if (occupied && z == 0) {
                        // u and v count from the opposite ends of x and y, and the openings are
                        // defined in those coordinates.
                        int u = 47 - x;
                        int v = 47 - y;
                        // Cut the face openings out of the front layer.
                        occupied = !((v >= 10 && v <= 19 && ((u >= 10 && u <= 18) || (u >= 29 && u <= 37)))
                            || (u >= 22 && u <= 26 && v >= 21 && v <= 25)
                            || (v >= 31 && v <= 39 && u >= 10 && u <= 38));
                    }
                    if (occupied && runStart < 0) {
                        runStart = x;
                    }
                    if (!occupied && runStart >= 0) {
                        // A run ends one cell before x, so its length is x − runStart; cells 3–7
                        // close at x = 8 as a box at x = −21, 5 wide. Subtracting 24 centers x and
                        // z, and −y − 1 stacks rows upward.
                        rind.texOffs(0, 0).addBox(runStart - 24, -y - 1, z - 24, x - runStart, 1, 1);
                        runStart = -1;
                    }
                }
            }
        }
        // The rind boxes span y from −48 to 0, so the offset of 24 places them from −24 to 24.
        root.addOrReplaceChild("rind", rind, PartPose.offset(0, 24, 0));

        CubeListBuilder crown = CubeListBuilder.create().texOffs(128, 128);
        // Four 3-thick bars form a 42×42 frame at y −51 to −48, directly on top of the rind.
        crown.addBox(-21, -51, -21, 42, 3, 3)
            .addBox(-21, -51, 18, 42, 3, 3)
            .addBox(-21, -51, -18, 3, 3, 36)
            .addBox(18, -51, -18, 3, 3, 36);
        // Each post spans y −57 to −50 and overlaps the ring by one unit; there are four on the
        // front and back edges and two on each side.
        for (int x : new int[]{-20, -7, 6, 19}) {
            crown.addBox(x - 1, -57, -21, 3, 7, 3)
                .addBox(x - 1, -57, 18, 3, 7, 3);
        }
        for (int z : new int[]{-7, 6}) {
            crown.addBox(-21, -57, z - 1, 3, 7, 3)
                .addBox(18, -57, z - 1, 3, 7, 3);
        }
        root.addOrReplaceChild("crown", crown, PartPose.offset(0, 24, 0));
        // The rind takes texture offset (0, 0) and the crown (128, 128), both inside the 256×256
        // sheet.
        return LayerDefinition.create(mesh, 256, 256).bakeRoot();
    }
}
