// Stand-in for Minecraft's hunger state (net.minecraft.world.food.FoodData).
package net.minecraft.world.food;

public class FoodData {
	public static final int MAX_FOOD = 20;
	private int foodLevel = MAX_FOOD;
	private float saturationLevel = 5.0F;

	public void eat(FoodProperties food) {
		foodLevel = Math.min(MAX_FOOD, foodLevel + food.nutrition());
		saturationLevel = Math.min(foodLevel, saturationLevel + food.saturation());
	}

	public boolean needsFood() {
		return foodLevel < MAX_FOOD;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = Math.clamp(foodLevel, 0, MAX_FOOD);
	}

	public float getSaturationLevel() {
		return saturationLevel;
	}

	public void setSaturation(float saturation) {
		this.saturationLevel = saturation;
	}
}
