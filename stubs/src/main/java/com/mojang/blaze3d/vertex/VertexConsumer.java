// Stand-in for Minecraft's vertex sink (com.mojang.blaze3d.vertex.VertexConsumer).
package com.mojang.blaze3d.vertex;

import org.joml.Vector3f;

public interface VertexConsumer {
	VertexConsumer addVertex(float x, float y, float z);

	VertexConsumer setUv(float u, float v);

	VertexConsumer setColor(int argb);

	VertexConsumer setLight(int packedLight);

	default VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
		Vector3f point = pose.pose().transformPosition(x, y, z, new Vector3f());
		return addVertex(point.x, point.y, point.z);
	}
}
