package app.ui.eatsubsidy

/** The meal whose subsidy is current: its name, title, button text and whether it can be claimed now. */
data class MealState(val mealName: String, val title: String, val buttonText: String, val isAvailable: Boolean)
