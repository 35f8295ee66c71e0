// Stand-in for Minecraft's hunger state (net.minecraft.world.food.FoodData).
package net.minecraft.world.food;

public class FoodData {
	public static final int MAX_FOOD = 20;
	private int foodLevel = MAX_FOOD;

	public void eat(FoodProperties food) {
		// Saturation is not tracked, unlike in Minecraft.
		foodLevel = Math.min(MAX_FOOD, foodLevel + food.nutrition());
	}

	public boolean needsFood() {
		return foodLevel < MAX_FOOD;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}
}
