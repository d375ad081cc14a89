/*
 * Builds two settings-screen pieces with Jetpack Compose: a general card and a centered about
 * footer. GeneralSection holds no state of its own. The caller passes in eventId, the in-progress
 * teamNumber and the committedTeam, and gets callbacks back, so the screen only changes when the
 * caller updates those values. The team field reports every keystroke through onTeamNumber and
 * commits through onCommitTeam when it loses focus. Pressing Done clears focus, so it ends up at
 * the same commit. RowDivider sits between rows inside the card, and Note is the small text below
 * it.
 */
package net.selsalia.technexus.views.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.KeyboardArrowRight
import androidx.compose.material.icons.outlined.Settings
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import net.selsalia.technexus.AppColors
import net.selsalia.technexus.AppType
import net.selsalia.technexus.views.SectionTitle
import net.selsalia.technexus.views.groupedCard

/** 常规设置区：赛事选择 / 团号输入 / 说明注脚 */
@Composable
fun GeneralSection(
    eventId: String,
    teamNumber: String,
    committedTeam: String,
    onChooseEvent: () -> Unit,
    onTeamNumber: (String) -> Unit,
    onCommitTeam: () -> Unit,
    note: String =
        "The event determines which schedule is loaded. Your team number only marks your pit on the Pit " +
            "tab and picks which robot card is yours. It doesn't change the schedule.",
    /** 已提交团号后在卡片内追加的行；默认空 */
    ownTeam: @Composable (String) -> Unit = {},
) {
    // The outer column puts 8dp between the title, card and note, while the inner card column has
    // no spacing, so its dividers sit flush against the rows.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        SectionTitle("General", Icons.Outlined.Settings)
        // Rows inside this card share 14dp horizontal padding, which RowDivider's start inset
        // matches.
        Column(modifier = Modifier.groupedCard()) {
            // Event 行：整行可点开赛事选择
            Row(
                modifier = Modifier.fillMaxWidth().clickable(onClick = onChooseEvent)
                    .padding(horizontal = 14.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) makes the label take all leftover width, which pushes the event value
                // and chevron to the right edge.
                Text("Event", color = AppColors.secondaryLabel, style = AppType.subheadline, modifier = Modifier.weight(1f))
                // An empty eventId shows a grey example value instead. Any non-empty id, for
                // example "abc", shows in the normal label color.
                Text(
                    text = eventId.ifEmpty { "e.g. demo1815" },
                    color = if (eventId.isEmpty()) AppColors.tertiaryLabel else AppColors.label,
                    style = AppType.subheadline.copy(fontFamily = FontFamily.Monospace),
                )
                // The chevron has no content description because the whole row's click carries the
                // meaning.
                Icon(
                    Icons.AutoMirrored.Rounded.KeyboardArrowRight,
                    contentDescription = null,
                    tint = AppColors.tertiaryLabel,
                    modifier = Modifier.size(20.dp),
                )
            }

            RowDivider()

            // Team Number 行：实时编辑（onValueChange）；失焦时 commit，Done 清除焦点
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 14.dp, vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // This label has no weight, so it keeps its natural width and the field after it
                // fills the rest.
                Text("Team Number", color = AppColors.secondaryLabel, style = AppType.subheadline)
                val style = AppType.subheadline.copy(
                    color = AppColors.label,
                    fontFamily = FontFamily.Monospace,
                    textAlign = TextAlign.End,
                )
                // The focus manager is read here so the Done keyboard action below can clear
                // focus, which then fires the commit in onFocusChanged.
                val focus = LocalFocusManager.current
                // Nothing here filters the value. KeyboardType.Number only picks the keypad, so
                // onTeamNumber receives whatever text the field produces and any checking is up to
                // the caller.
                BasicTextField(
                    value = teamNumber,
                    onValueChange = onTeamNumber,
                    modifier = Modifier.weight(1f).padding(start = 16.dp)
                        .onFocusChanged { if (!it.isFocused) onCommitTeam() },
                    textStyle = style,
                    keyboardOptions = KeyboardOptions(
                        keyboardType = KeyboardType.Number, imeAction = ImeAction.Done,
                    ),
                    keyboardActions = KeyboardActions(onDone = { focus.clearFocus() }),
                    singleLine = true,
                    cursorBrush = SolidColor(AppColors.accent),
                    decorationBox = { inner ->
                        // 空时右对齐灰字 placeholder 叠底（inner 必渲染以保留光标）
                        Box(contentAlignment = Alignment.CenterEnd) {
                            // The placeholder shows only while teamNumber is empty and is drawn
                            // first, so the real field layers on top of it.
                            if (teamNumber.isEmpty()) {
                                Text("e.g. 3990", style = style.copy(color = AppColors.tertiaryLabel))
                            }
                            inner()
                        }
                    },
                )
            }

            // 已提交团号 → 追加分隔线与 ownTeam 行
            if (committedTeam.isNotEmpty()) {
                // The extra divider and ownTeam row depend on committedTeam, not teamNumber.
                // Typing "3990" shows nothing new until focus leaves the field and the caller
                // stores the committed value.
                RowDivider()
                ownTeam(committedTeam)
            }
        }
        // The note sits below the card rather than inside it.
        Note(note)
    }
}

/** 关于区：版本 / 归属 / 站点链接（可点击）/ 商标免责 */
@Composable
fun AboutFooter(version: String) {
    // The URI handler opens the footer's web pages when their texts are tapped.
    val uri = LocalUriHandler.current
    // All lines of the footer share this centered, tertiary-colored footnote style, except the
    // trademark notice, which uses caption.
    val foot = AppType.footnote.copy(color = AppColors.tertiaryLabel, textAlign = TextAlign.Center)
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text("Version $version", style = foot)
        Text("Made by Alex, Morgan, Casey", style = foot)
        // Each of the three link texts is clickable as a whole Text. This differs from the notice
        // below, where only one span is a link.
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
            Text("Team 3990", style = foot)
            Text(
                "Website",
                style = foot.copy(textDecoration = TextDecoration.Underline),
                modifier = Modifier.clickable { uri.openUri("https://app.example") },
            )
            Text(
                "Privacy policy",
                style = foot.copy(textDecoration = TextDecoration.Underline),
                modifier = Modifier.clickable { uri.openUri("https://app.example/privacy") },
            )
            Text(
                "Licences",
                style = foot.copy(textDecoration = TextDecoration.Underline),
                modifier = Modifier.clickable { uri.openUri("https://app.example/licences") },
            )
        }
        // The notice is built as one annotated string, so italics and the link apply only to their
        // spans and the rest stays plain caption text.
        Text(
            text = buildAnnotatedString {
                withStyle(SpanStyle(fontStyle = FontStyle.Italic)) { append("FIRST") }
                append("®, ")
                withStyle(SpanStyle(fontStyle = FontStyle.Italic)) { append("FIRST") }
                append("® Robotics Competition, and FRC® are registered trademarks of ")
                withStyle(SpanStyle(fontStyle = FontStyle.Italic)) { append("FIRST") }
                append("® (")
                // LinkAnnotation.Url makes just this span tappable and underlined, and Compose
                // opens it through the platform URI handler.
                withLink(
                    LinkAnnotation.Url(
                        "https://www.firstinspires.org",
                        TextLinkStyles(SpanStyle(textDecoration = TextDecoration.Underline)),
                    ),
                ) { append("www.firstinspires.org") }
                append(
                    ") which is not overseeing, involved with, or responsible for this activity, " +
                        "product, or service. TechNexus is an independent app, not affiliated with " +
                        "frc.nexus, whose data it shows.",
                )
            },
            style = AppType.caption.copy(color = AppColors.tertiaryLabel, textAlign = TextAlign.Center),
            modifier = Modifier.padding(top = 8.dp),
        )
    }
}

/**
 * Draws a thin 0.5dp separator in the separator color. Its 14dp start inset lines up with the card
 * rows' text, and GeneralSection uses it between rows.
 */
@Composable
fun RowDivider() {
    HorizontalDivider(
        color = AppColors.separator,
        thickness = 0.5.dp,
        modifier = Modifier.padding(start = 14.dp),
    )
}

/**
 * Draws explanatory footnote text in the secondary color with 4dp side padding, used below the
 * card in GeneralSection.
 */
@Composable
fun Note(text: String) {
    Text(text, style = AppType.footnote, color = AppColors.secondaryLabel, modifier = Modifier.padding(horizontal = 4.dp))
}
