package com.norviza.movies

import android.widget.VideoView
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import coil.compose.AsyncImage
import kotlinx.coroutines.launch

@Composable
fun AppRoot() {
    val ctx = LocalContext.current
    val nav = rememberNavController()
    val movies = remember { mutableStateOf(emptyList<MovieUi>()) }
    val genres = remember { mutableStateOf(emptyList<String>()) }
    val genrePreview = remember { mutableStateOf(emptyMap<String, List<MovieUi>>()) }
    val favorites = remember { mutableStateOf(emptySet<String>()) }
    val recents = remember { mutableStateOf(emptyList<RecentUi>()) }
    val selectedDetails = remember { mutableStateOf<MovieUi?>(null) }
    NavHost(nav, "splash") {
        composable("splash") { Splash { splashNavigation(ctx, nav, movies, genres, genrePreview, favorites, recents) } }
        composable("login") {
            Login {
                LocalStore.setLoggedIn(ctx, true)
                warmCatalog(movies, genres, genrePreview, ctx, favorites, recents)
                nav.navigate("home") { popUpTo("login") { inclusive = true } }
            }
        }
        composable("home") {
            Home(recents.value, genrePreview.value) { selectedDetails.value = it; nav.navigate("details/${it.code}") }
        }
        composable("details/{code}") { Details(it.arguments!!.getString("code")!!, selectedDetails, favorites, nav) }
        composable("player/{code}") { Player(it.arguments!!.getString("code")!!, selectedDetails.value, recents) }
    }
}

@Composable
private fun Splash(navigate: suspend () -> Unit) {
    LaunchedEffect(Unit) { navigate() }
    Image(painterResource(R.drawable.splash_image), null, Modifier.fillMaxSize())
    Image(painterResource(R.drawable.logo), "NorviZa")
}

@Composable
private fun Login(onLoggedIn: suspend () -> Unit) {
    val scope = rememberCoroutineScope()
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var error by remember { mutableStateOf("") }
    Image(painterResource(R.drawable.login_bg), null, Modifier.fillMaxSize())
    Column {
        OutlinedTextField(email, { email = it }, label = { Text("Email") })
        OutlinedTextField(password, { password = it }, label = { Text("Password") })
        Button({
            scope.launch {
                val r = runCatching { Network.api.login(email, password) }.getOrNull()
                error = r?.error.orEmpty()
                if (r?.ok == true) onLoggedIn()
            }
        }) { Text("Log in") }
        Text(error)
    }
}

@Composable
private fun Home(recents: List<RecentUi>, genrePreview: Map<String, List<MovieUi>>, onOpenMovie: (MovieUi) -> Unit) {
    val recent = "Continue watching" to recents.map { MovieUi(it.code, it.title, it.posterUrl, it.year) }
    LazyColumn {
        items((listOf(recent) + genrePreview.toList()).filter { it.second.isNotEmpty() }) { (title, list) ->
            Text(title)
            LazyRow { items(list) { MovieCard(it, OpenMovieAction(onOpenMovie, it)) } }
        }
    }
}

@Composable
private fun MovieCard(movie: MovieUi, onClick: () -> Unit) = Column(Modifier.clickable(onClick = onClick)) {
    AsyncImage(movie.posterUrl, movie.title, Modifier.size(100.dp, 140.dp))
    Text(movie.title)
    Text(movie.year.orEmpty())
}

@Composable
private fun Details(code: String, selected: MutableState<MovieUi?>, favorites: MutableState<Set<String>>, nav: NavHostController) {
    val ctx = LocalContext.current
    LaunchedEffect(code) { loadMovieDetails(code, selected) }
    val movie = selected.value
    Column {
        Button({ popBack(nav) }) { Text("Back") }
        if (movie?.code != code) return@Column Text("Movie not found")
        MovieCard(movie) {}
        Button(PlayMovieAction({ nav.navigate("player/${it.code}") }, movie)) { Text("Play") }
        val on = code in favorites.value
        Button({
            favorites.value = LocalStore.getFavorites(ctx).let { if (on) it - code else it + code }
            LocalStore.setFavorites(ctx, favorites.value)
        }) { Text(if (on) "Remove from favourites" else "Add to favourites") }
    }
}

@Composable
private fun Player(code: String, movie: MovieUi?, recents: MutableState<List<RecentUi>>) {
    var stream by remember { mutableStateOf<StreamResponse?>(null) }
    LaunchedEffect(code) { stream = runCatching { Network.api.stream(code) }.getOrNull() }
    val url = stream?.url ?: return Text(stream?.error.orEmpty())
    AndroidView({ ctx ->
        VideoView(ctx).apply {
            setVideoPath(url)
            seekTo(LocalStore.getPosition(ctx, code).toInt())
            start()
        }
    }, Modifier.testTag("player"), onRelease = { video ->
        val position = video.currentPosition.toLong()
        LocalStore.setPosition(video.context, code, position)
        movie?.let { LocalStore.pushRecent(video.context, it, position) }
        recents.value = LocalStore.getRecents(video.context)
    })
}
